/*
 * Runs when a color dialog is dismissed and compares the red, green and blue sliders with the
 * values captured when it opened. It resets the editor canvas only if at least one of them
 * differs.
 */
package app.torrono.ui;

import android.content.DialogInterface;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.slider.Slider;

public final class ColorDismissListener implements DialogInterface.OnDismissListener
{
    public final FlagEditorActivity activity;
    public final Slider redSlider;
    public final int[] initialValues;
    public final Slider greenSlider;
    public final Slider blueSlider;
    public ColorDismissListener(FlagEditorActivity activity,Slider redSlider,int[] start,Slider greenSlider,Slider blueSlider)
    {
        this.activity=activity;
        this.redSlider=redSlider;
        this.initialValues=start;
        this.greenSlider=greenSlider;
        this.blueSlider=blueSlider;
    }
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // The float slider values are compared with ints, so 128.0 equals 128. Closing without
        // moving any slider triggers no reset.
        if(redSlider.getValue()!=initialValues[0]||greenSlider.getValue()!=initialValues[1]||blueSlider.getValue()!=initialValues[2])
        {
            FlagEditorActivity.resetCanvas(activity);
        }
    }
}
