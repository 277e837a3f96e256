package com.ralvavan.dp.kioskwidgets.kiosk;

import com.ralvavan.utils.DialogUtils;

/**
 * Something that can show the kiosk's yes/no info dialog.
 */
public interface KioskDialogListener {

    void showInfoDialog(int iconRes, String title, String content, DialogUtils.SimpleQuestionListener dialogListener);
}
