/*
 * Sends one editor command through the activity's bridge per click, always for the object at
 * index. Kind 0 calls setRingArrayAt with fixed arguments, kinds 1 and 2 step the text path radius
 * by +1 and -1, and kinds 3 and 4 step the text path offset by -1 and +1. Every call passes null
 * to evaluate, so no result comes back.
 */
package app.torrono.ui;

import android.view.View;

import app.dialogs.JsBridge;
import com.pelrolix.torrono.FlagEditorActivity;

/**
 * Kind codes:<br>
 * 0 — setRingArrayAt<br>
 * 1 — text path radius +1<br>
 * 2 — text path radius -1<br>
 * 3 — text path offset -1<br>
 * 4 — text path offset +1
 */
public final class FlagEditorActionListener implements View.OnClickListener {

    public final int kind;
    public final FlagEditorActivity activity;
    public final int index;

    public FlagEditorActionListener(FlagEditorActivity activity, int index, int kind) {
        this.kind     = kind;
        this.activity = activity;
        this.index    = index;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                JsBridge bridge = activity.bridge;
                // Arguments go in the order they are appended: index first, then 5, 10, true and
                // 10.
                bridge.startCall("setRingArrayAt");
                bridge.appendInt(index);
                bridge.appendInt(5);
                bridge.appendInt(10);
                bridge.appendBoolean(true);
                bridge.appendInt(10);
                bridge.evaluate(null);
                break;
            }
            case 1: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("setTextPathRadius");
                bridge.appendInt(index);
                bridge.appendInt(1);
                bridge.evaluate(null);
                break;
            }
            case 2: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("setTextPathRadius");
                bridge.appendInt(index);
                bridge.appendInt(-1);
                bridge.evaluate(null);
                break;
            }
            case 3: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("setTextPathOffset");
                bridge.appendInt(index);
                bridge.appendInt(-1);
                bridge.evaluate(null);
                break;
            }
            // Any kind other than 0 to 3, not only 4, lands here and steps the offset by +1.
            default: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("setTextPathOffset");
                bridge.appendInt(index);
                bridge.appendInt(1);
                bridge.evaluate(null);
                break;
            }
        }
    }
}
