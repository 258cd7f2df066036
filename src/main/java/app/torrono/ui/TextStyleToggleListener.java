/*
 * Forwards a checked change to the bridge as setTextBold, setTextItalic or setTextUnderline for
 * the object at index. The new checked state goes as a boolean, and no result callback is given.
 */
package app.torrono.ui;

import android.widget.CompoundButton;

import app.dialogs.JsBridge;
import com.pelrolix.torrono.FlagEditorActivity;

/**
 * Kind codes:
 * 0 — bold
 * 1 — italic
 * 2 — underline
 */
public final class TextStyleToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final FlagEditorActivity activity;
    public final int index;

    public TextStyleToggleListener(FlagEditorActivity activity, int index, int kind) {
        this.kind     = kind;
        this.activity = activity;
        this.index    = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (kind) {
            case 0: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("setTextBold");
                bridge.appendInt(index);
                // b is the new state, so unchecking sends false.
                bridge.appendBoolean(b);
                bridge.evaluate(null);
                break;
            }
            case 1: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("setTextItalic");
                bridge.appendInt(index);
                bridge.appendBoolean(b);
                bridge.evaluate(null);
                break;
            }
            // Every kind other than 0 and 1 is treated as underline.
            default: { // case 2
                JsBridge bridge = activity.bridge;
                bridge.startCall("setTextUnderline");
                bridge.appendInt(index);
                bridge.appendBoolean(b);
                bridge.evaluate(null);
                break;
            }
        }
    }
}
