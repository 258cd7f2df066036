/*
 * Reacts to a switch in one of two modes fixed by the constructor used. Mode 0 enables or disables
 * a second switch and four buttons to match the checked state, then sends setTextPath with index
 * and that state. Mode 1 reads the three sliders and hands them, the bridge, index and the state
 * to the ring's updateRing.
 */
package app.torrono.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.dialogs.JsBridge;
import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.shape.Ring;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;

/**
 * Kind codes:
 * 0 — text path switch (FlagEditorActivity)
 * 1 — ring switch (Ring)
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object owner;
    public final MaterialSwitch toggleSwitch;
    public final Object target;
    /**
     * The generic fields hold different things per mode. In mode 0 target is the prev button and
     * first, second and third are next, clear and apply. In mode 1 target is the bridge and first,
     * second and third are the three sliders.
     */
    public final View first;
    public final View second;
    public final View third;
    public final int index;

    /* Case 0: text path switch → enables the path controls */
    public ToggleListener(FlagEditorActivity activity, MaterialSwitch toggleSwitch, MaterialButton prev, MaterialButton next, MaterialButton clear, MaterialButton apply, int index) {
        this.kind         = 0;
        this.owner        = activity;
        this.toggleSwitch = toggleSwitch;
        this.target       = prev;
        this.first        = next;
        this.second       = clear;
        this.third        = apply;
        this.index        = index;
    }

    /* Case 1: ring switch → handled by Ring */
    public ToggleListener(Ring ring, JsBridge bridge, int index, Slider slider, Slider slider1, MaterialSwitch toggleSwitch, Slider slider2) {
        this.kind         = 1;
        this.owner        = ring;
        this.target       = bridge;
        this.index        = index;
        this.first        = slider;
        this.second       = slider1;
        this.toggleSwitch = toggleSwitch;
        this.third        = slider2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (kind) {
            case 0: {
                FlagEditorActivity activity       = (FlagEditorActivity) owner;
                MaterialButton prev               = (MaterialButton) target;
                MaterialButton next               = (MaterialButton) first;
                MaterialButton clear              = (MaterialButton) second;
                MaterialButton apply              = (MaterialButton) third;
                // toggleSwitch here is the switch passed to the constructor, which need not be the
                // one that changed.
                toggleSwitch.setEnabled(b);
                prev.setEnabled(b);
                next.setEnabled(b);
                clear.setEnabled(b);
                apply.setEnabled(b);
                JsBridge bridge = activity.bridge;
                bridge.startCall("setTextPath");
                bridge.appendInt(index);
                bridge.appendBoolean(b);
                bridge.evaluate(null);
                break;
            }
            // The first slider's float is cast to int, which drops the fraction, so 7.9 is sent as
            // 7; the other two keep their float values. Any kind other than 0 and 1 does nothing.
            case 1:
                ((Ring) owner).updateRing((JsBridge) target, index, (int) ((Slider) first).getValue(), ((Slider) second).getValue(), b, ((Slider) third).getValue());
                break;
        }
    }
}
