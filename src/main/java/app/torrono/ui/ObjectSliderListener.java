/*
 * Reacts to slider changes in the flag editor by sending the new value through the editor's script
 * bridge for the object at the given index. Mode 0 treats the value as a percentage opacity and
 * stores it as a 0–1 fraction, both in the object's JSON and on the page. Any other mode treats
 * the value as a rotation angle in degrees, shows it in a text label and sends it unchanged.
 * Changes not made by the user are ignored, so values set from code are not sent back to the page.
 */
package app.torrono.ui;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObjectSliderListener implements Slider.OnChangeListener {
    public final int mode;

    public final FlagEditorActivity editor;

    public final Object target;

    public final int index;

    public ObjectSliderListener(FlagEditorActivity editor, Object target, int index, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.target = target;
        this.index = index;
    }

    public final void applySliderValue(Slider slider, float value, boolean fromUser) {
        int mode = this.mode;
        int index = this.index;
        switch (mode) {
            case 0:
                // For example, a slider value of 40 is stored and sent as 0.4.
                if (fromUser) {
                    try {
                        ((JSONObject) target).put("opacity", value / (float) 100);
                    } catch (JSONException ignored) {
                    }
                    // Bridge calls are built in this order: start the named function, append its
                    // arguments, then evaluate.
                    JsBridge bridge = editor.bridge;
                    bridge.startCall("setObjectOpacity");
                    bridge.appendInt(index);
                    bridge.appendFloat(value / (float) 100);
                    bridge.evaluate(null);
                    return;
                }
                return;
            default:
                if (fromUser) {
                    MaterialTextView valueLabel = (MaterialTextView) target;
                    // The int cast truncates, so 37.8 is shown as "37°".
                    valueLabel.setText(((int) value) + "\u00b0");
                    JsBridge bridge = editor.bridge;
                    bridge.startCall("rotateObject");
                    bridge.appendInt(index);
                    bridge.appendFloat(value);
                    bridge.evaluate(null);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // Both branches call the same method, which does the mode split itself.
        switch (this.mode) {
            case 0:
                applySliderValue((Slider) slider, value, fromUser);
                return;
            default:
                applySliderValue((Slider) slider, value, fromUser);
                return;

        }
    }
}
