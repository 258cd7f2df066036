/*
 * Refreshes the flag editor's preview of one object through the script bridge when the user lifts
 * a finger from a slider, not on every value change. Starting a touch does nothing in any mode.
 * Modes 0 and 1 send the same single preview call. Any other mode also tells the bridge to save
 * history after that call, so only those sliders record a history entry when a drag ends.
 */
package app.torrono.ui;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.slider.Slider;

import app.dialogs.JsBridge;

public final class SliderTouchListener implements Slider.OnSliderTouchListener {
    public final int mode;

    public final FlagEditorActivity editor;

    public final int index;

    public SliderTouchListener(FlagEditorActivity editor, int index, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.index = index;
    }

    public final void refreshPreview(Slider slider) {
        int mode = this.mode;
        int index = this.index;
        switch (mode) {
            case 0:
                JsBridge bridge = editor.bridge;
                bridge.startCall("updateObjectPreview");
                bridge.appendInt(index);
                bridge.evaluate(null);
                return;
            case 1:
                JsBridge bridge1 = editor.bridge;
                bridge1.startCall("updateObjectPreview");
                bridge1.appendInt(index);
                bridge1.evaluate(null);
                return;
            default:
                JsBridge bridge2 = editor.bridge;
                bridge2.startCall("updateObjectPreview");
                bridge2.appendInt(index);
                bridge2.evaluate(null);
                // History is saved only after the preview call has been evaluated, and only for
                // modes other than 0 and 1.
                editor.bridge.saveHistory();
        }
    }

    @Override
    public final void onStartTrackingTouch(Slider slider) {
        switch (this.mode) {
            case 0: {
                Slider touched = (Slider) slider;
                break;
            }
            case 1: {
                Slider touched = (Slider) slider;
                break;
            }
            default: {
                Slider touched = (Slider) slider;
                break;
            }

        }
    }

    @Override
    public final void onStopTrackingTouch(Slider slider) {
        // Every mode refreshes the preview; the mode split happens inside refreshPreview.
        switch (this.mode) {
            case 0:
                refreshPreview((Slider) slider);
                return;
            case 1:
                refreshPreview((Slider) slider);
                return;
            default:
                refreshPreview((Slider) slider);
        }
    }
}
