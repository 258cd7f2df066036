/*
 * Keeps the one-side scale buttons and the page's keep-ratio setting in step with the switch.
 */
package app.torrono.ui;

import android.widget.CompoundButton;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.button.MaterialButton;

/**
 * The keep-proportion switch of the scale group: tells the page whether scaling keeps the ratio,
 * and while it does, turns off the four step buttons that scale only one side (X up and down, Y
 * up and down). The six percent buttons scale both sides with the ratio kept, so they stay on.
 */
public final class ScaleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final FlagEditorActivity activity;
    public final MaterialButton[] oneSideButtons;
    public final int index;

    public ScaleSwitchListener(FlagEditorActivity activity, MaterialButton widthFull, MaterialButton heightFull,
                               MaterialButton widthHalf, MaterialButton heightHalf, MaterialButton widthThird,
                               MaterialButton heightThird, MaterialButton xUp, MaterialButton yUp,
                               MaterialButton xDown, MaterialButton yDown, int index) {
        this.activity = activity;
        this.oneSideButtons = new MaterialButton[]{xUp, yUp, xDown, yDown};
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // When checked is true the four buttons are disabled, and when it is false they are
        // enabled again, so after each change their state matches the switch.
        for (MaterialButton b : oneSideButtons) {
            b.setEnabled(!checked);
        }
        JsBridge bridge = activity.bridge;
        // The page call is built in steps: the function name, then the object index this listener
        // was made for, the new switch state and a constant true. evaluate then sends the call.
        bridge.startCall("setObjectScaleRatio");
        bridge.appendInt(index);
        bridge.appendBoolean(checked);
        bridge.appendBoolean(true);
        bridge.evaluate(null);
    }
}
