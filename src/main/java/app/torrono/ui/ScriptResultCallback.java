/*
 * Takes the string result of a script run in the editor's web view and acts on it by mode: 0
 * either asks about leaving or closes the editor, and any other value resets the canvas.
 */
package app.torrono.ui;

import android.webkit.ValueCallback;

import com.pelrolix.torrono.FlagEditorActivity;

public final class ScriptResultCallback implements ValueCallback<String> {
    public final int mode;
    public final FlagEditorActivity activity;

    public ScriptResultCallback(FlagEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void handleResult(final String value) {
        switch (this.mode) {
            case 0:
                // A result containing "1" shows the start dialog; otherwise the editor closes.
                if (value.contains("1")) {
                    this.activity.runOnUiThread(new EditorTipsRunnable(this.activity, 0));
                } else {
                    this.activity.finish();
                }
                return;
            default:
                FlagEditorActivity.resetCanvas(this.activity);
                return;
        }
    }

    @Override
    public final void onReceiveValue(final String value) {
        handleResult(value);
    }
}
