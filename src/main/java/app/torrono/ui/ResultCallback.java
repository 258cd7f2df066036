/*
 * A script-result callback shared by many listeners. kind chooses what happens when the JS bridge
 * delivers a result, and target is the listener or activity that started the call, cast according
 * to kind. Kinds 0–4, 6 and 7 reset the editor canvas and kind 5 does nothing. Kinds 8–13 first
 * ask the script for an updated preview of the affected object, then reset the canvas. Any other
 * kind returns the script's result from a FreeShapeActivity. Each creator must pair a kind with
 * the matching target type or the cast fails.
 */
package app.torrono.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.FreeShapeActivity;

public final class ResultCallback implements ValueCallback {

    /**
     * Creators shown here use 0–3 and 12 from ObjectActionListener, 4–5 from
     * VisibilityLockListener, and 13 from FlagActionClickListener.
     */
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void handleResult(String result) {
        switch (kind) {
            case 0:
                FlagEditorActivity.resetCanvas(((ObjectActionListener) target).activity);
                break;
            case 1:
                FlagEditorActivity.resetCanvas(((ObjectActionListener) target).activity);
                break;
            case 2:
                FlagEditorActivity.resetCanvas(((ObjectActionListener) target).activity);
                break;
            case 3:
                FlagEditorActivity.resetCanvas(((ObjectActionListener) target).activity);
                break;
            case 4:
                FlagEditorActivity.resetCanvas(((VisibilityLockListener) target).activity);
                break;
            // Kind 5 comes from a lock-state change, which triggers no redraw.
            case 5:
                break;
            case 6:
                FlagEditorActivity.resetCanvas(((TransformEditorListener) target).activity);
                break;
            case 7:
                FlagEditorActivity.resetCanvas(((AlignScaleClickListener) target).activity);
                break;
            case 8: {
                AlignScaleClickListener listener = (AlignScaleClickListener) target;
                JsBridge bridge = listener.activity.bridge;
                bridge.startCall("updateObjectPreview");
                bridge.appendInt(listener.objectId);
                // The preview request passes no callback, and the canvas reset follows straight
                // after it.
                bridge.evaluate(null);
                FlagEditorActivity.resetCanvas(listener.activity);
                break;
            }
            case 9: {
                AlignScaleClickListener listener = (AlignScaleClickListener) target;
                JsBridge bridge = listener.activity.bridge;
                bridge.startCall("updateObjectPreview");
                bridge.appendInt(listener.objectId);
                bridge.evaluate(null);
                FlagEditorActivity.resetCanvas(listener.activity);
                break;
            }
            case 10: {
                DimensionEditorListener listener = (DimensionEditorListener) target;
                JsBridge bridge = listener.activity.bridge;
                bridge.startCall("updateObjectPreview");
                bridge.appendInt(listener.objectIndex);
                bridge.evaluate(null);
                FlagEditorActivity.resetCanvas(listener.activity);
                break;
            }
            case 11: {
                TransformEditorListener listener = (TransformEditorListener) target;
                JsBridge bridge = listener.activity.bridge;
                bridge.startCall("updateObjectPreview");
                bridge.appendInt(listener.objectId);
                bridge.evaluate(null);
                FlagEditorActivity.resetCanvas(listener.activity);
                break;
            }
            case 12: {
                ObjectActionListener listener = (ObjectActionListener) target;
                JsBridge bridge = listener.activity.bridge;
                bridge.startCall("updateObjectPreview");
                bridge.appendInt(listener.index);
                bridge.evaluate(null);
                FlagEditorActivity.resetCanvas(listener.activity);
                break;
            }
            case 13: {
                FlagActionClickListener listener = (FlagActionClickListener) target;
                JsBridge bridge = ((FlagEditorActivity) listener.target).bridge;
                bridge.startCall("updateObjectPreview");
                bridge.appendInt(listener.index);
                bridge.evaluate(null);
                FlagEditorActivity.resetCanvas((FlagEditorActivity) listener.target);
                break;
            }
            // The result string is stored under "points" and the activity's stroke width under
            // "edge". RESULT_OK and finish then return both to whoever started FreeShapeActivity.
            default: {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("points", result); //$NON-NLS-1$
                FreeShapeActivity activity = (FreeShapeActivity) target;
                resultIntent.putExtra("edge", activity.strokeWidth); //$NON-NLS-1$
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                break;
            }
        }
    }

    @Override
    public final void onReceiveValue(Object value) {
        // A value that is not a String would throw ClassCastException here.
        handleResult((String) value);
    }

}
