package app.torrono.ui;

import callbacks.Callback;

import com.pelrolix.torrono.ColorSwapActivity;

/**
 * Callback that only keeps a reference to its ColorSwapActivity.
 */
public final class ColorSwapActivityHolder implements Callback {
    public final ColorSwapActivity activity;

    public ColorSwapActivityHolder(ColorSwapActivity activity) {
        this.activity = activity;
    }
}
