/*
 * Builds a 3x3 PNG in session 7's folder and opens the colour swap screen on it. The colour to
 * replace is picked by touching the image and the new colour in the picker dialog. The test then
 * runs the replacement, waits for the loading overlay to hide, and checks the result intent and
 * every decoded pixel.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.ColorDialogFragment;
import app.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorSwapActivityTest {

    @Test
    public void theColoursWithinTheToleranceAreReplaced() throws Exception {
        // Near differs from base by 8, 6 and 3 and is expected to be swapped; far differs by 30 in
        // red and is expected to stay, so the tolerance must fall between them.
        int base = Color.rgb(200, 0, 0), near = Color.rgb(208, 6, 3), far = Color.rgb(230, 0, 0);
        // Clear has base's colour channels but alpha 0, and it is expected to stay transparent.
        int other = Color.rgb(10, 20, 30), clear = Color.argb(0, 200, 0, 0);
        // Row-major order, so index 4 is the middle pixel (1,1), which holds base; that is the
        // pixel the touch below picks.
        int[] pixels = {near, far, other, clear, base, near, other, far, clear};
        File file = StorageUtils.fileInDir("saved/7/img1");
        StorageUtils.prepareFile(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorSwapActivity.class)
                .putExtra("uri", Uri.fromFile(file).toString()).putExtra("idx", 2).putExtra("session", "7");
        ColorSwapActivity activity = Robolectric.buildActivity(ColorSwapActivity.class, intent).setup().get();

        // The colour to replace is picked on the image (its middle pixel), the new one in the dialog.
        View image = activity.imageView;
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        assertEquals(base, ColorSwapActivity.resolveColor(activity, activity.sourceColor));
        activity.targetColor.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorDialogFragment picker = (ColorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("swapColor");
        // The chosen colour is written into the dialog's arguments before the positive button is
        // pressed, and targetColor is expected to take it up.
        picker.getArgs().putInt("SimpleColorDialog.color", Color.BLUE);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, ColorSwapActivity.resolveColor(activity, activity.targetColor));

        activity.findViewById(R.id.replaceButton).performClick();
        View loading = activity.findViewById(R.id.loadingLayout);
        // Polls up to 200 times, advancing the main looper 20 ms and sleeping 10 ms of real time
        // each round, until the overlay hides.
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        activity.findViewById(R.id.doneButton).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("idx", -1));
        String path = Uri.parse(result.getStringExtra("uri")).getPath();
        // Only the prefix is checked, since the result may be written to a new img file rather
        // than over img1.
        assertTrue(path.startsWith(StorageUtils.fileInDir("saved/7/img").getPath()));
        Bitmap swapped = BitmapFactory.decodeFile(path);
        // Indices 0, 4 and 5 (near, base, near) become blue; far, other and clear stay.
        int[] expected = {Color.BLUE, far, other, clear, Color.BLUE, Color.BLUE, other, far, clear};
        for (int i = 0; i < expected.length; i++) {
            int pixel = swapped.getPixel(i % 3, i / 3);
            // Fully transparent pixels are compared as 0 on both sides, because their colour
            // channels need not survive encoding and decoding.
            assertEquals("pixel " + i, Color.alpha(expected[i]) == 0 ? 0 : expected[i], Color.alpha(pixel) == 0 ? 0 : pixel);
        }
    }
}
