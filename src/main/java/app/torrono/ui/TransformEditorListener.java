/*
 * Handles the Done key on a pair of X/Y text fields. It rewrites both fields through
 * FlagUtils.clampFloatInput, parses them, and sends the object id plus the two floats over the
 * activity's JS bridge before hiding the keyboard. The mode decides whether the call is
 * moveObjectXY or skewObjectXY and which ResultCallback code receives the result.
 */
package app.torrono.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.dialogs.FlagUtils;
import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.textfield.TextInputEditText;

public final class TransformEditorListener implements TextView.OnEditorActionListener {
    public final FlagEditorActivity activity;
    public final TextInputEditText xField;
    public final TextInputEditText yField;
    public final float xValue;
    public final float yValue;
    /**
     * Sent as the first bridge argument, ahead of the x and y floats.
     */
    public final int objectId;
    /**
     * 0 selects the move call; every other value selects skew.
     */
    public final int mode;

    public TransformEditorListener(FlagEditorActivity activity, TextInputEditText xField, float xValue, TextInputEditText yField, float yValue, int objectId, int mode) {
        this.activity = activity;
        this.xField = xField;
        this.xValue = xValue;
        this.yField = yField;
        this.yValue = yValue;
        this.objectId = objectId;
        this.mode = mode;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            case 0:
                return handleMove(v, actionId);
            default:
                return handleSkew(v, actionId);
        }
    }

    private boolean handleMove(TextView v, int actionId) {
        // Any action other than IME_ACTION_DONE returns false so default handling goes on;
        // returning true consumes the Done press.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        // The fields are written before they are read back, so the floats sent are parsed from the
        // text these calls produce, with xValue and yValue passed as the last argument.
        xField.setText(FlagUtils.clampFloatInput(xField, 0, 0, xValue));
        yField.setText(FlagUtils.clampFloatInput(yField, 0, 0, yValue));
        JsBridge bridge = activity.bridge;
        bridge.startCall("moveObjectXY");
        bridge.appendInt(objectId);
        bridge.appendFloat(Float.parseFloat(xField.getText().toString()));
        bridge.appendFloat(Float.parseFloat(yField.getText().toString()));
        bridge.evaluate(new ResultCallback(6, this));
        FlagEditorActivity.hideKeyboard(activity, v);
        return true;
    }

    private boolean handleSkew(TextView v, int actionId) {
        // Same steps as handleMove; only the call name and the callback code differ.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        xField.setText(FlagUtils.clampFloatInput(xField, 0, 0, xValue));
        yField.setText(FlagUtils.clampFloatInput(yField, 0, 0, yValue));
        JsBridge bridge = activity.bridge;
        bridge.startCall("skewObjectXY");
        bridge.appendInt(objectId);
        bridge.appendFloat(Float.parseFloat(xField.getText().toString()));
        bridge.appendFloat(Float.parseFloat(yField.getText().toString()));
        bridge.evaluate(new ResultCallback(11, this));
        FlagEditorActivity.hideKeyboard(activity, v);
        return true;
    }
}
