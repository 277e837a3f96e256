package com.ralvavan.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The app's simple dialogs.
 */
public class DialogUtils {

    /**
     * Hears the answer to a yes/no dialog.
     */
    public interface SimpleQuestionListener {
        void onYes();

        void onNo();
    }

    /**
     * Shows a yes/no dialog; the listener hears the answer.
     *
     * @param onDismissListener hears the dialog close, whatever the answer; may be null
     */
    public static AlertDialog showSimpleQuestionDial(Context context, int themeRes, int iconRes, String title, String content,
                                                     String yes, String no, final SimpleQuestionListener listener,
                                                     DialogInterface.OnDismissListener onDismissListener) {
        return new AlertDialog.Builder(context, themeRes)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onYes();
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                })
                .setOnDismissListener(onDismissListener)
                .show();
    }
}
