/*
 * A switch handler that sends one object's checked change to the script, together with the object
 * index. Mode 0 sets visibility and any other mode sets the lock state.
 */
package app.torrono.ui;

import android.widget.CompoundButton;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;

public final class VisibilityLockListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final FlagEditorActivity activity;
    public final int index;

    public VisibilityLockListener(FlagEditorActivity activity, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int index = this.index;
        switch (mode) {
            case 0: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("setObjectVisibility");
                bridge.appendInt(index);
                // Visibility is inverted: a checked switch means hidden, so isChecked true sends
                // false. Callback kind 4 resets the canvas, while the lock change's kind 5 does
                // not.
                bridge.appendBoolean(!isChecked);
                bridge.evaluate(new ResultCallback(4, this));
                break;
            }
            default: {
                JsBridge bridge = activity.bridge;
                bridge.startCall("setObjectLockState");
                bridge.appendInt(index);
                bridge.appendBoolean(isChecked);
                bridge.evaluate(new ResultCallback(5, this));
                break;
            }
        }
    }

}
