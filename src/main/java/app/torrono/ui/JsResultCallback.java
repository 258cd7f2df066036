package app.torrono.ui;

import android.webkit.ValueCallback;

import com.pelrolix.torrono.FlagEditorActivity;

import java.io.IOException;

import org.json.JSONException;

import app.dialogs.UiHelper;
import app.storage.StorageUtils;

/**
 * The mode decides both how the JS result is handled and what type callback must have.
 */
public final class JsResultCallback implements ValueCallback {
    public final int mode;
    public final Object target;
    public final Object callback;

    public JsResultCallback(Object target, int mode, Object callback) {
        this.mode = mode;
        this.target = target;
        this.callback = callback;
    }

    public void handleResult(String value) {
        int mode = this.mode;
        Object callback = this.callback;
        Object target = this.target;
        // Mode 0 stores editor geometry and reports 1 or -1 to an IndexCallback. Other modes pass
        // the raw value to a ValueCallback.
        switch (mode) {
            case 0: {
                try {
                    // Expects a quoted JS string. A null value, or one shorter than two
                    // characters, throws before any callback is notified.
                    String geometry;
                    // Strip the surrounding quotes and the escape characters of the JS result
                    geometry = value.substring(1, value.length() - 1).replaceAll("\\\\", "");
                    StorageUtils.updateGeometryImages(((FlagEditorActivity) target).sessionId, geometry);
                    // Success is reported only after the geometry images are written.
                    if (callback != null)
                        ((IndexCallback) callback).onIndexSelected(1); // success
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        ((IndexCallback) callback).onIndexSelected(-1); // failed
                    UiHelper.showSnackbarResId(
                            (FlagEditorActivity) target,
                            2131820823,
                            ((FlagEditorActivity) target).failureCallback);
                }
                break;
            }
            default: {
                if (callback != null)
                    ((ValueCallback) callback).onReceiveValue(value);
                break;
            }
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        // Both branches cast to String. The mode itself is dispatched in handleResult.
        switch (mode) {
            case 0: handleResult((String) value); break;
            default: handleResult((String) value); break;
        }
    }
}
