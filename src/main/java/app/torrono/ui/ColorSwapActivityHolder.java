package app.torrono.ui;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.pelrolix.torrono.ColorSwapActivity;

/**
 * Touch on the image of a ColorSwapActivity: the touched pixel's colour becomes the colour to
 * replace.
 */
public final class ColorSwapActivityHolder implements View.OnTouchListener {
    public final ColorSwapActivity activity;

    public ColorSwapActivityHolder(ColorSwapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The view point maps back through the image matrix onto the bitmap.
        Matrix inverse = new Matrix();
        activity.imageView.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        int x = Math.min(Math.max((int) point[0], 0), activity.bitmap.getWidth() - 1);
        int y = Math.min(Math.max((int) point[1], 0), activity.bitmap.getHeight() - 1);
        activity.sourceColor.setBackgroundColor(activity.bitmap.getPixel(x, y));
        return true;
    }
}
