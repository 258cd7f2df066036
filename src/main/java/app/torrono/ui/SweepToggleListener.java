/*
 * Sends setTextPathSweep for the text object at index whenever the switch changes, encoding on as
 * 1 and off as 0.
 */
package app.torrono.ui;

import android.widget.CompoundButton;

import app.dialogs.JsBridge;
import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class SweepToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final FlagEditorActivity activity;
    public final int index;
    public final MaterialSwitch toggleSwitch;

    public SweepToggleListener(FlagEditorActivity activity, int index, MaterialSwitch toggleSwitch) {
        this.activity     = activity;
        this.index        = index;
        this.toggleSwitch = toggleSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        JsBridge bridge = activity.bridge;
        bridge.startCall("setTextPathSweep");
        bridge.appendInt(index);
        // The state is read from the stored switch, not from b, so it follows toggleSwitch even if
        // this listener is attached to another button.
        bridge.appendInt(toggleSwitch.isChecked() ? 1 : 0);
        bridge.evaluate(null);
    }
}
