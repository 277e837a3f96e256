/*
 * Colours an EditText's text cursor. From Android 10 (API 29) it uses the public cursor drawable
 * calls. Before that it reads TextView's private fields by reflection and puts a tinted copy of
 * the cursor drawable into the editor.
 */
package com.ralvavan.framework.utils.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * EditText helpers.
 */
public class EditTextUtils {

    /**
     * Tints the text cursor of editText with color.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                // mutate gives this view its own drawable state, so the colour filter does not
                // tint other views sharing the same drawable. When there is no cursor drawable,
                // nothing is changed.
                cursor = cursor.mutate();
                cursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                editText.setTextCursorDrawable(cursor);
            }
            return;
        }
        // Before Android 10 the cursor drawable is only reachable through the editor's fields.
        try {
            Field resField = TextView.class.getDeclaredField("mCursorDrawableRes");
            resField.setAccessible(true);
            // mCursorDrawableRes holds the cursor drawable's resource id. The drawable is loaded
            // from it and mutated before tinting, so the shared resource stays untinted.
            Drawable cursor = ContextCompat.getDrawable(editText.getContext(), resField.getInt(editText)).mutate();
            cursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            Field drawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            drawableField.setAccessible(true);
            // Both entries of the editor's cursor array get the same tinted drawable.
            drawableField.set(editor, new Drawable[]{cursor, cursor});
        } catch (Exception e) {
            // This system's editor differs: the cursor keeps its colour.
        }
    }
}
