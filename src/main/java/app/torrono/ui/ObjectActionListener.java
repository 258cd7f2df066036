/*
 * A click handler that applies one action, chosen by action, to the object at index in the
 * FlagEditorActivity. The actions are move up or down the stack, remove, clone, straighten, or
 * open font selection. Each script action calls a function through the activity's JsBridge with
 * the index. It passes a ResultCallback whose kind equals the action for 0–3, or 12 for
 * straighten, so the canvas is refreshed when the script returns.
 */
package app.torrono.ui;

import android.content.Intent;
import android.view.View;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.FontSelectActivity;

public final class ObjectActionListener implements View.OnClickListener {

    public final int action;
    public final FlagEditorActivity activity;
    public final int index;

    public ObjectActionListener(FlagEditorActivity activity, int index, int action) {
        this.action = action;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        switch (action) {
            case 0: {
                // Every bridge use follows the same order: startCall, then the arguments in order,
                // then evaluate.
                JsBridge bridge = activity.bridge;
                bridge.startCall("upObjectStack");
                bridge.appendInt(index);
                bridge.evaluate(new ResultCallback(0, this));
                break;
            }
            case 1: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("downObjectStack");
                bridge.appendInt(index);
                bridge.evaluate(new ResultCallback(1, this));
                break;
            }
            case 2: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("removeObjectAt");
                bridge.appendInt(index);
                bridge.evaluate(new ResultCallback(2, this));
                break;
            }
            case 3: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("cloneObjectAt");
                bridge.appendInt(index);
                bridge.evaluate(new ResultCallback(3, this));
                break;
            }
            case 4: {
                // Action 4 starts FontSelectActivity through the activity's second result
                // launcher, passing the object index under "idx". The result is delivered to that
                // launcher's callback.
                Intent intent = new Intent(activity, FontSelectActivity.class);
                intent.putExtra("idx", index); //$NON-NLS-1$
                activity.secondResultLauncher.launch(intent);
                break;
            }
            // Any action outside 0–4 straightens the object. Its callback, kind 12, also asks the
            // script for an updated preview before resetting the canvas.
            default: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("straightenObject");
                bridge.appendInt(index);
                bridge.evaluate(new ResultCallback(12, this));
                break;
            }
        }
    }

}
