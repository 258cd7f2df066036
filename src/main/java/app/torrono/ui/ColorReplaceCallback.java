/*
 * Replaces, in place, each non-transparent pixel of the owning ColorSwapActivity whose colour lies
 * within per-channel tolerances of a base colour, then has the activity redraw. load does the
 * pixel work and returns a status string, and save posts showPixels to the UI thread. Both cast
 * owner to ColorSwapClickListener.
 */
package app.torrono.ui;

import android.graphics.Color;

import app.dialogs.TermsStorage;

import com.pelrolix.torrono.ColorSwapActivity;
import com.google.android.gms.internal.ads.Vw;

public final class ColorReplaceCallback implements TermsStorage {
    public final Object owner;
    /**
     * Tolerances are inclusive absolute differences, one per colour channel.
     */
    public int baseColor, replacementColor, redTolerance, greenTolerance, blueTolerance;

    public ColorReplaceCallback(Object owner, int baseColor, int replacementColor, int redTolerance, int greenTolerance, int blueTolerance) {
        this.owner = owner;
        this.baseColor = baseColor;
        this.replacementColor = replacementColor;
        this.redTolerance = redTolerance;
        this.greenTolerance = greenTolerance;
        this.blueTolerance = blueTolerance;
    }

    public ColorReplaceCallback() {
        owner = new Vw();
    }

    @Override
    public void save(String string) {
        ((ColorSwapClickListener) owner).activity.runOnUiThread(
                ((ColorSwapClickListener) owner).activity::showPixels);
    }

    @Override
    public String load() {
        ColorSwapActivity activity = ((ColorSwapClickListener) owner).activity;
        int baseColor = this.baseColor;
        int newColor = replacementColor;
        int r = redTolerance;
        int g = greenTolerance;
        int b = blueTolerance;
        int[] pixels = activity.pixels;
        for(int i = 0; i < pixels.length; i++){
            int color = pixels[i];

            // Alpha 0 pixels are skipped, and the base colour's alpha is not compared. With base
            // (100,50,200) and tolerances of 10, pixel (105,45,210) differs by 5,5,10 and is
            // replaced.
            if(Color.alpha(color) != 0) {
                int dr = Math.abs(Color.red(color) - Color.red(baseColor));
                int dg = Math.abs(Color.green(color) - Color.green(baseColor));
                int db = Math.abs(Color.blue(color) - Color.blue(baseColor));
                if(dr <= r && dg <= g && db <= b) {
                    activity.pixels[i] = newColor;
                }
            }
        }
        return "success";
    }

}
