/*
 * Starts KioskActivity under Robolectric at a fixed screen size with native graphics, so drawing
 * produces real pixels. It lets queued work settle, renders the whole window into a PNG under
 * target, and walks the view tree collecting visible texts. The test passes when the app name is
 * among the printed texts.
 */
package com.ralvavan.afdptemplatemodule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches KioskActivity with its application, draws its window to target/kiosk.png and
 * prints the texts that show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KioskStartTest {

    @Test
    public void startsAndDrawsTheKiosk() throws Exception {
        KioskActivity activity = Robolectric.buildActivity(KioskActivity.class).setup().get();
        // The store loads in steps (server answers on the main looper, cells built on a
        // background thread): let them run.
        for (int i = 0; i < 40; i++) {
            // Runs the tasks now due on the main looper; the short sleep gives background work
            // time to post its results. Forty rounds of 10 ms allow roughly 400 ms in all.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which follows the 360x640 dp screen
        // at xhdpi set in the config.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/kiosk.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("Kiosk drawn to " + png.getAbsolutePath() + "; texts shown:" + texts);
        assertTrue(texts.toString().contains(activity.getString(R.string.app_name)));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with all its children, so hidden texts
        // are never reported.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out so that only text that shows is listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
