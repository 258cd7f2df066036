/*
 * When a dialog holding a slider closes, redraws the editor canvas only if the slider has moved
 * from the value recorded when the listener was created.
 */
package app.torrono.ui;

import android.content.DialogInterface;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.slider.Slider;

public final class SliderDismissListener implements DialogInterface.OnDismissListener {

    public final FlagEditorActivity activity;
    public final float initialValue;
    public final Slider slider;

    public SliderDismissListener(FlagEditorActivity activity, Slider slider, float initialValue) {
        this.activity = activity;
        this.slider = slider;
        this.initialValue = initialValue;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The comparison is exact on floats. Moving the slider away and back to the same value
        // counts as unchanged, so no redraw happens.
        if (slider.getValue() != initialValue) {
            FlagEditorActivity.resetCanvas(activity);
        }
    }

}
