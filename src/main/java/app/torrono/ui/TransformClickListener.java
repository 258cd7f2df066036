/*
 * Turns taps on editor buttons into move or skew calls on the flag editor's script for one object;
 * mode 0 means move and any other mode means skew. The decrease and increase buttons drive the X
 * axis, and any other view drives Y, with centerButton as the negative direction. Each call sends
 * objectId, the lock switch state and a direction of +1 or -1, then evaluates with a callback:
 * FlagCallback for moves, which redraws the canvas, and PreviewCallback for skews.
 */
package app.torrono.ui;

import android.view.View;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class TransformClickListener implements View.OnClickListener {
    public final FlagEditorActivity activity;
    public final MaterialButton centerButton;
    public final MaterialButton decreaseButton;
    public final MaterialButton increaseButton;
    /**
     * Its checked state is read at each tap and sent as the second argument, so a change takes
     * effect on the next tap.
     */
    public final MaterialSwitch lockSwitch;
    public final int mode;
    public final int objectId;

    public TransformClickListener(FlagEditorActivity flagEditorActivity, MaterialButton decreaseButton, MaterialButton increaseButton, int objectId, MaterialSwitch lockSwitch, MaterialButton centerButton, int mode) {
        this.mode = mode;
        this.activity = flagEditorActivity;
        this.decreaseButton = decreaseButton;
        this.increaseButton = increaseButton;
        this.objectId = objectId;
        this.lockSwitch = lockSwitch;
        this.centerButton = centerButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int direction;
        switch (this.mode) {
            case 0:
                // For example, decrease sends moveObjectX with -1 and increase sends it with +1.
                if (view == this.decreaseButton || view == this.increaseButton) {
                    JsBridge jsBridge = this.activity.bridge;
                    jsBridge.startCall("moveObjectX");
                    jsBridge.appendInt(this.objectId);
                    jsBridge.appendBoolean(this.lockSwitch.isChecked());
                    if (view != this.decreaseButton) {
                        direction = 1;
                    } else {
                        direction = -1;
                    }
                    jsBridge.appendInt(direction);
                    jsBridge.evaluate(new FlagCallback(this, 0));
                    return;
                }
                JsBridge jsBridge2 = this.activity.bridge;
                jsBridge2.startCall("moveObjectY");
                jsBridge2.appendInt(this.objectId);
                jsBridge2.appendBoolean(this.lockSwitch.isChecked());
                // Any view other than the two X buttons goes to the Y axis, where centerButton
                // sends -1 and every other view sends +1.
                if (view != this.centerButton) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                jsBridge2.appendInt(direction);
                jsBridge2.evaluate(new FlagCallback(this, 1));
                return;
            default:
                if (view == this.decreaseButton || view == this.increaseButton) {
                    JsBridge jsBridge3 = this.activity.bridge;
                    jsBridge3.startCall("skewObjectX");
                    jsBridge3.appendInt(this.objectId);
                    jsBridge3.appendBoolean(this.lockSwitch.isChecked());
                    // Skew on X runs the opposite way from move: decrease sends +1 and increase
                    // sends -1.
                    if (view != this.decreaseButton) {
                        direction = -1;
                    } else {
                        direction = 1;
                    }
                    jsBridge3.appendInt(direction);
                    jsBridge3.evaluate(new PreviewCallback(this, 0));
                    return;
                }
                JsBridge jsBridge4 = this.activity.bridge;
                jsBridge4.startCall("skewObjectY");
                jsBridge4.appendInt(this.objectId);
                jsBridge4.appendBoolean(this.lockSwitch.isChecked());
                // The Y direction matches move: centerButton sends -1 and every other view sends
                // +1.
                if (view != this.centerButton) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                jsBridge4.appendInt(direction);
                jsBridge4.evaluate(new PreviewCallback(this, 1));
                return;
        }
    }
}
