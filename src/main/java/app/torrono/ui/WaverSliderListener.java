/*
 * Stores a waver slider's value only when the user lifts the finger, so dragging triggers no store
 * until the touch ends; kind chooses the setting key.
 */
package app.torrono.ui;

import com.pelrolix.torrono.WaverSettingsActivity;
import com.google.android.material.slider.Slider;

/**
 * Stores a slider's value when the touch ends.
 * Kind codes:
 * 0 — A4J_WIND_SPEED
 * 1 — A4J_WIND_DIRECTION
 * 2 — A4J_POLE_THICKNESS
 */
public final class WaverSliderListener implements Slider.OnSliderTouchListener {

    public final int kind;
    public final WaverSettingsActivity activity;

    public WaverSliderListener(WaverSettingsActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    /**
     * Marks the activity as saved, then writes the value as text through the controller.
     * String.valueOf of a float keeps the decimal, so 12 becomes "12.0". Any kind other than 0 and
     * 1 writes the pole thickness.
     */
    public final void saveValue(Slider slider) {
        switch (kind) {
            case 0:
                activity.saved = true;
                activity.controller.setSetting("A4J_WIND_SPEED",    String.valueOf(slider.getValue()));
                break;
            case 1:
                activity.saved = true;
                activity.controller.setSetting("A4J_WIND_DIRECTION", String.valueOf(slider.getValue()));
                break;
            default: // case 2
                activity.saved = true;
                activity.controller.setSetting("A4J_POLE_THICKNESS", String.valueOf(slider.getValue()));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(Slider slider) {
        // no-op for all three sliders
    }

    @Override
    public void onStopTrackingTouch(Slider slider) {
        saveValue(slider);
    }
}
