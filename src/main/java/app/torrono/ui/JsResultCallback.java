/*
 * Receives a result from evaluateJavascript and acts on it according to mode. Mode 0 decodes the
 * returned string and writes it as the editor session's geometry images, reports 1 or -1 to an
 * IndexCallback, and shows a snackbar on failure. Any other mode passes the raw value unchanged to
 * a wrapped ValueCallback.
 */
package app.torrono.ui;

import android.webkit.ValueCallback;

import com.pelrolix.torrono.FlagEditorActivity;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import com.pelrolix.torrono.R;

public final class JsResultCallback implements ValueCallback {
    public final int mode;
    public final Object target;
    /**
     * Its type depends on mode: an IndexCallback for mode 0 and a ValueCallback for the others. If
     * it is null, nobody is told the outcome.
     */
    public final Object callback;

    public JsResultCallback(Object target, int mode, Object callback) {
        this.mode = mode;
        this.target = target;
        this.callback = callback;
    }

    public void handleResult(String value) {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                try {
                    // Expects a JS string, which evaluateJavascript delivers as a JSON string
                    // literal: decoded as the only element of an array. Any other result (such
                    // as null from a failed script) throws before geometry.json is touched.
                    String geometry;
                    // Example: a raw result of "{\"w\":2}" is wrapped as ["{\"w\":2}"] and decodes
                    // to the text {"w":2}.
                    Object decoded = new JSONArray("[" + value + "]").get(0);
                    if (!(decoded instanceof String))
                        throw new JSONException("not a string: " + value);
                    geometry = (String) decoded;
                    StorageUtils.updateGeometryImages(((FlagEditorActivity) target).sessionId, geometry);
                    if (callback != null)
                        ((IndexCallback) callback).onIndexSelected(1); // success
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        ((IndexCallback) callback).onIndexSelected(-1); // failed
                    // The snackbar appears only after the callback has already been told -1.
                    UiHelper.showSnackbarResId(
                            (FlagEditorActivity) target,
                            R.string.error_write_file,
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
        switch (mode) {
            // Both branches cast to String; evaluateJavascript delivers strings, and a null casts
            // without error.
            case 0: handleResult((String) value); break;
            default: handleResult((String) value); break;
        }
    }
}
