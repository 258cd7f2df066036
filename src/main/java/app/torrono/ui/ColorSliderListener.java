/*
 * Rebuilds the colour from all three RGB sliders whenever any one of them changes. It then shows
 * the colour as "(r,g,b)" in the label and writes it to the edited object through the activity.
 * Because it reads every slider rather than the changed value, one instance can serve all three
 * sliders.
 */
package app.torrono.ui;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.FlagUtils;

public final class ColorSliderListener implements Slider.OnChangeListener {

    public final int index;
    public final FlagEditorActivity activity;
    public final Slider redSlider;
    public final Slider greenSlider;
    public final Slider blueSlider;
    public final MaterialTextView colorLabel;
    public final JSONObject json;

    public ColorSliderListener(int index, FlagEditorActivity activity, Slider redSlider,
                               Slider greenSlider, Slider blueSlider, MaterialTextView colorLabel,
                               JSONObject json) {
        this.activity = activity;
        this.redSlider = redSlider;
        this.greenSlider = greenSlider;
        this.blueSlider = blueSlider;
        this.colorLabel = colorLabel;
        this.json = json;
        this.index = index;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The slider and value parameters are not used; the current position of each slider is
        // read instead.
        int red = (int) redSlider.getValue();
        int green = (int) greenSlider.getValue();
        int blue = (int) blueSlider.getValue();
        String hex = String.format(Locale.US, "#%02X%02X%02X", red, green, blue); //$NON-NLS-1$
        int rgb[] = FlagUtils.parseHexColor(hex);
        FlagEditorActivity activity;
        try {
            // The label is built from the first three values FlagUtils.parseHexColor returns for
            // the hex string, not from the raw slider values.
            String rgbText = "(" //$NON-NLS-1$
                + rgb[0] + "," + rgb[1] + "," + rgb[2] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + ")"; //$NON-NLS-1$
            colorLabel.setText(rgbText);
            activity = this.activity;
            // The call passes the active palette index plus two flags whose meaning belongs to
            // setObjectColor. The label is already set before this call, so a JSONException here,
            // which is ignored, leaves the label showing the new value.
            activity.setObjectColor(json, index, activity.activePaletteIndex, hex, true, false);
        } catch (JSONException e) {}
    }

}
