/*
 * Turns taps on six editor buttons into JavaScript calls on the flag editor's bridge for one
 * object, and mode picks the action: 0 aligns the object to a side, 1 scales it by a fixed step,
 * and any other mode scales width or height to a set percentage. Every call follows the same
 * order: startCall with the function name, appendInt with objectId, then the mode's own arguments,
 * then evaluate with a ResultCallback whose code (7, 8 or 9) matches the mode. The same six
 * buttons mean different things in each mode, so the clicked view is matched against each one by
 * reference.
 */
package app.torrono.ui;

import android.view.View;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class AlignScaleClickListener implements View.OnClickListener {
    public final FlagEditorActivity activity;
    public final MaterialButton bottomButton;
    public final MaterialButton centerXButton;
    public final MaterialButton centerYButton;
    public final MaterialButton leftButton;
    /**
     * 0 selects alignment, 1 step scaling and every other value percent scaling; it is fixed at
     * construction, so one listener serves only one mode.
     */
    public final int mode;
    /**
     * Sent as the first argument of every bridge call to name the object being changed.
     */
    public final int objectId;
    public final MaterialButton rightButton;
    public final MaterialButton topButton;

    public AlignScaleClickListener(FlagEditorActivity flagEditorActivity, MaterialButton leftButton, MaterialButton rightButton, MaterialButton topButton, MaterialButton bottomButton, MaterialButton centerXButton, MaterialButton centerYButton, int objectId, int mode) {
        this.mode = mode;
        this.activity = flagEditorActivity;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.topButton = topButton;
        this.bottomButton = bottomButton;
        this.centerXButton = centerXButton;
        this.centerYButton = centerYButton;
        this.objectId = objectId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str;
        float scaleX;
        float scaleY;
        switch (this.mode) {
            case 0:
                JsBridge jsBridge = this.activity.bridge;
                jsBridge.startCall("alignObject");
                jsBridge.appendInt(this.objectId);
                // The side name depends only on which button was tapped, found by comparing the
                // view by reference.
                if (view == this.leftButton) {
                    str = "left";
                } else if (view == this.rightButton) {
                    str = "right";
                } else if (view == this.topButton) {
                    str = "top";
                } else if (view == this.bottomButton) {
                    str = "bottom";
                } else if (view == this.centerXButton) {
                    str = "centerX";
                } else if (view == this.centerYButton) {
                    str = "centerY";
                } else {
                    str = "";
                }
                jsBridge.appendString(str);
                jsBridge.evaluate(new ResultCallback(7, this));
                return;
            case 1:
                // The percent switch sets the step size: checked gives 5% steps (1.05 up, 0.95
                // down), unchecked gives 10% steps (1.1 up, 0.9 down).
                MaterialSwitch materialSwitch = (MaterialSwitch) this.activity.findViewById(R.id.swScalePercent);
                // Left and right scale both axes together, top and bottom scale only X, and
                // centerX and centerY scale only Y; for example, a top tap with the switch checked
                // sends scaleX 1.05 and scaleY 1.0.
                if (view == this.leftButton) {
                    if (materialSwitch.isChecked()) {
                        scaleX = 1.05f;
                    } else {
                        scaleX = 1.1f;
                    }
                    scaleY = scaleX;
                } else if (view == this.rightButton) {
                    if (materialSwitch.isChecked()) {
                        scaleX = 0.95f;
                    } else {
                        scaleX = 0.9f;
                    }
                    scaleY = scaleX;
                } else if (view == this.topButton) {
                    scaleX = materialSwitch.isChecked() ? 1.05f : 1.1f;
                    scaleY = 1.0f;
                } else if (view == this.bottomButton) {
                    scaleX = materialSwitch.isChecked() ? 0.95f : 0.9f;
                    scaleY = 1.0f;
                } else if (view == this.centerXButton) {
                    scaleX = 1.0f;
                    scaleY = materialSwitch.isChecked() ? 1.05f : 1.1f;
                } else if (view == this.centerYButton) {
                    scaleX = 1.0f;
                    scaleY = materialSwitch.isChecked() ? 0.95f : 0.9f;
                } else {
                    scaleX = 1.0f;
                    scaleY = 1.0f;
                }
                // Both factors are always sent, even when one is 1.0, so the script receives
                // objectId, scaleX and scaleY in that order.
                JsBridge jsBridge2 = this.activity.bridge;
                jsBridge2.startCall("scaleObject");
                jsBridge2.appendInt(this.objectId);
                jsBridge2.appendFloat(scaleX);
                jsBridge2.appendFloat(scaleY);
                jsBridge2.evaluate(new ResultCallback(8, this));
                return;
            default:
                // Left, right and top scale width, while bottom, centerX and centerY scale height;
                // each trio uses the factors 1.0, 0.5 and 0.33, so centerX sends
                // scaleHeightPercentObject with 0.5.
                String str2 = "";
                float factor = 1.0f;
                if (view == this.leftButton) {
                    str2 = "scaleWidthPercentObject";
                } else if (view == this.rightButton) {
                    str2 = "scaleWidthPercentObject";
                    factor = 0.5f;
                } else if (view == this.topButton) {
                    str2 = "scaleWidthPercentObject";
                    factor = 0.33f;
                } else if (view == this.bottomButton) {
                    str2 = "scaleHeightPercentObject";
                } else if (view == this.centerXButton) {
                    str2 = "scaleHeightPercentObject";
                    factor = 0.5f;
                } else if (view == this.centerYButton) {
                    str2 = "scaleHeightPercentObject";
                    factor = 0.33f;
                }
                JsBridge jsBridge3 = this.activity.bridge;
                jsBridge3.startCall(str2);
                jsBridge3.appendInt(this.objectId);
                jsBridge3.appendFloat(factor);
                jsBridge3.evaluate(new ResultCallback(9, this));
                return;
        }
    }
}
