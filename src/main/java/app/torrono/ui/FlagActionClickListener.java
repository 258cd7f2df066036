/*
 * A click handler with three behaviours, fixed by which constructor built it: open the opacity
 * dialog for a JSON object, flip an object through the JS bridge, or open one of several URLs. The
 * payload and target fields hold different types in each mode. The casts in onClick therefore
 * depend on the mode set by the matching constructor.
 */
package app.torrono.ui;

import android.content.Context;
import android.view.View;

import app.dialogs.FlagUtils;
import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.button.MaterialButton;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlagActionClickListener implements View.OnClickListener {

    /**
     * In modes 0 and 1 this is the object index; in mode 2 it is a position in the URL array and
     * must lie within it.
     */
    public final int index;
    public final Object payload;
    public final int mode;
    public final Object target;

    public FlagActionClickListener(FlagEditorActivity activity, JSONObject json, int index) {
        mode = 0; // opacity
        target = activity;
        payload = json;
        this.index = index;
    }

    public FlagActionClickListener(FlagEditorActivity activity, int index, MaterialButton horizontalButton) {
        mode = 1; // flip
        target = activity;
        this.index = index;
        payload = horizontalButton;
    }

    public FlagActionClickListener(Context context, String[] urls, int index) {
        mode = 2; // open url
        payload = context;
        target = urls;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        switch (mode) {
            case 0:
                try {
                    FlagEditorActivity.showOpacityDialog((FlagEditorActivity) target, (JSONObject) payload, index);
                } catch (JSONException e) {}
                break;
            case 1: {
                JsBridge bridge = ((FlagEditorActivity) target).bridge;
                // Builds the script call flipObject(index, axis). The axis is "x" when the clicked
                // view is the button stored at construction, otherwise "y". ResultCallback kind 13
                // refreshes the object's preview and resets the canvas once the script returns.
                bridge.startCall("flipObject");
                bridge.appendInt(index);
                bridge.appendString(view == (MaterialButton) payload ? "x" : "y");
                bridge.evaluate(new ResultCallback(13, this));
                break;
            }
            default: {
                // The URL is picked from the array by index at click time, so the array must still
                // hold that position.
                FlagUtils.openUrl((Context) payload, ((String[]) target)[index]);
                break;
            }
        }
    }

}
