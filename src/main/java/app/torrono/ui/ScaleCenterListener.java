/*
 * Forwards the state of a switch to the editor's script as setScaleFromCenter(checked) each time
 * the switch changes.
 */
package app.torrono.ui;

import android.widget.CompoundButton;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;

public final class ScaleCenterListener implements CompoundButton.OnCheckedChangeListener {
    public final FlagEditorActivity activity;

    public ScaleCenterListener(FlagEditorActivity flagEditorActivity) {
        this.activity = flagEditorActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        JsBridge jsBridge = this.activity.bridge;
        jsBridge.startCall("setScaleFromCenter");
        jsBridge.appendBoolean(checked);
        // No callback is passed, so nothing runs in the app after the script finishes.
        jsBridge.evaluate(null);
    }
}
