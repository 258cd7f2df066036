/*
 * Opens a colour-picker dialog when a dialog button is clicked, starting from the colour the three
 * RGB sliders currently show. The fields carry the object index, editor activity, sliders, label
 * and JSON for whoever handles the picker's result. The listener itself is handed to the picker
 * through a DialogActionListener of kind 28, which is how the choice is routed back.
 */
package app.torrono.ui;

import android.content.DialogInterface;
import android.graphics.Color;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import java.util.Locale;

import org.json.JSONObject;

import app.dialogs.ColorDialogFragment;
import app.ui.alert.DialogActionListener;
import com.pelrolix.torrono.R;

public final class ColorPickerDialogListener implements DialogInterface.OnClickListener {

    public final FlagEditorActivity activity;
    public final MaterialTextView colorLabel;
    public final JSONObject json;
    public final int index;
    public final Slider redSlider;
    public final Slider greenSlider;
    public final Slider blueSlider;

    public ColorPickerDialogListener(int index, FlagEditorActivity activity, Slider redSlider,
                                     Slider greenSlider, Slider blueSlider, MaterialTextView colorLabel,
                                     JSONObject json) {
        this.activity = activity;
        this.colorLabel = colorLabel;
        this.json = json;
        this.index = index;
        this.redSlider = redSlider;
        this.greenSlider = greenSlider;
        this.blueSlider = blueSlider;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ColorDialogFragment picker = new ColorDialogFragment(
            new DialogActionListener(28, this));
        // Slider values are floats truncated to int. Each is expected in 0..255 so that %02X gives
        // exactly two hex digits; for example 255, 128, 0 becomes "#FF8000".
        int red = (int) redSlider.getValue();
        int green = (int) greenSlider.getValue();
        int blue = (int) blueSlider.getValue();
        String hex = String.format(Locale.US, "#%02X%02X%02X", red, green, blue); //$NON-NLS-1$
        // All arguments are set before show so the fragment has them when it builds its dialog.
        // Theme and button texts are passed as resource ids, not resolved strings.
        picker.setArg("SimpleDialog.theme", R.style.DialogTheme); //$NON-NLS-1$
        picker.setArg("SimpleColorDialog.custom", true); //$NON-NLS-1$
        // Parsing the hex string yields an opaque ARGB int, so "#FF8000" becomes 0xFFFF8000.
        int color = Color.parseColor(hex);
        picker.getArgs().putInt("SimpleColorDialog.color", color); //$NON-NLS-1$
        picker.setArg("SimpleDialog.positiveButtonText", R.string.done); //$NON-NLS-1$
        picker.setArg("SimpleDialog.negativeButtonText", R.string.cancel); //$NON-NLS-1$
        picker.show(activity, "colorPicker");
    }

}
