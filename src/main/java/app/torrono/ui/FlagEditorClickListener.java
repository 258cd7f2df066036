/*
 * Handles clicks in the flag editor for one object index. Modes 0 and 1 step a rotation slider up
 * or down by one degree, update its label and send the new angle to the editor's JavaScript
 * through the bridge. Any other mode opens a dialog with red, green and blue sliders seeded from a
 * hex colour. target and extra change type with the mode.
 */
package app.torrono.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.FlagUtils;
import app.dialogs.JsBridge;
import app.dialogs.UiHelper;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import java.util.Locale;

import org.json.JSONObject;

public final class FlagEditorClickListener implements View.OnClickListener {
    public final FlagEditorActivity activity;
    /**
     * A Slider in modes 0 and 1, and a JSONObject otherwise.
     */
    public final Object target;
    /**
     * The degree label MaterialTextView in modes 0 and 1, and the hex colour string otherwise.
     */
    public final Object extra;
    public final int index;
    public final int mode;
    public FlagEditorClickListener(FlagEditorActivity activity,
                                   Object target, Object extra, int index, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
        this.extra = extra;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                final Slider slider = (Slider) target;
                float progress = slider.getValue();
                // Steps only while the value is below 360, so from 359 one click gives 360 and
                // further clicks do nothing.
                if (progress < 360.0f) {
                    progress += 1.0f;
                    slider.setValue(progress);
                    ((MaterialTextView) extra).setText(String.format(Locale.US, "%d°", (int) progress));
                    JsBridge bridge = activity.bridge;
                    // The call is built in order, name then object index then angle, and is sent
                    // only by evaluate.
                    bridge.startCall("rotateObject");
                    bridge.appendInt(index);
                    bridge.appendFloat(progress);
                    bridge.evaluate(null);
                }
                break;
            }
            case 1: {
                final Slider slider = (Slider) target;
                float progress = slider.getValue();
                // Stops at 0, matching the upper bound of mode 0.
                if (progress > 0.0f) {
                    progress -= 1.0f;
                    slider.setValue(progress);
                    ((MaterialTextView) extra).setText(String.format(Locale.US, "%d°", (int) progress));
                    JsBridge bridge = activity.bridge;
                    bridge.startCall("rotateObject");
                    bridge.appendInt(index);
                    bridge.appendFloat(progress);
                    bridge.evaluate(null);
                }
                break;
            }
            default: {
                final JSONObject object = (JSONObject) target;
                final String color = (String) extra;
                // parseHexColor must return at least three channels, read as red, green and blue.
                final int[] channels = FlagUtils.parseHexColor(color);
                final View colorView = LayoutInflater.from(activity).inflate(R.layout.select_color_custom_dialog, null);
                final MaterialTextView previewValueText = colorView.findViewById(R.id.customColorPreviewValue);
                previewValueText.setText(String.format(Locale.US, "(%d,%d,%d)", channels[0], channels[1], channels[2]));
                final Slider redSlider = colorView.findViewById(R.id.colorSliderCustomR);
                final Slider greenSlider = colorView.findViewById(R.id.colorSliderCustomG);
                final Slider blueSlider = colorView.findViewById(R.id.colorSliderCustomB);
                // The sliders are seeded before any listener is added, so these starting values do
                // not trigger ColorSliderListener.
                redSlider.setValue(channels[0]);
                greenSlider.setValue(channels[1]);
                blueSlider.setValue(channels[2]);
                // One change listener and one touch listener are shared by all three sliders.
                ColorSliderListener sliderListener = new ColorSliderListener(index, activity, redSlider, greenSlider, blueSlider, previewValueText, object);
                SliderTouchListener touchListener = new SliderTouchListener(activity, index, 1);
                redSlider.addOnChangeListener(sliderListener);
                greenSlider.addOnChangeListener(sliderListener);
                blueSlider.addOnChangeListener(sliderListener);
                redSlider.addOnSliderTouchListener(touchListener);
                greenSlider.addOnSliderTouchListener(touchListener);
                blueSlider.addOnSliderTouchListener(touchListener);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
                builder.setView(colorView);
                builder.setPositiveButton(R.string.palette, new ColorPickerDialogListener(index, activity, redSlider, greenSlider, blueSlider, previewValueText, object));
                String negativeText = activity.getString(R.string.done);
                builder.setNegativeButton(negativeText, null);
                Dialog dialog = builder.create();
                // The dismiss listener receives the original channels, captured before any slider
                // moved.
                dialog.setOnDismissListener(new ColorDismissListener(activity, redSlider, channels, greenSlider, blueSlider));
                UiHelper.applyBottomDialogLayout(dialog);
                dialog.show();
            }
        }
    }
}
