/*
 * Handles the JavaScript result of a flag save by passing it, with the session id and forWaver, to
 * renderFlagPng, then reports the outcome to an optional IndexCallback. A false return opens a
 * save-failed dialog whose buttons go to a DialogActionListener holding this object, and the
 * callback is not notified in that path.
 */
package app.torrono.ui;

import android.webkit.ValueCallback;

import com.pelrolix.torrono.FlagEditorActivity;

import java.io.IOException;

import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.ui.alert.DialogActionListener;
import com.pelrolix.torrono.R;

public final class SaveResultCallback implements ValueCallback {
    public final FlagEditorActivity editor;
    public final boolean forWaver;
    public final IndexCallback callback;

    public SaveResultCallback(FlagEditorActivity editor, boolean forWaver, IndexCallback callback) {
        this.editor = editor;
        this.forWaver = forWaver;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object value) {
        String jsResult = (String) value;
        try {
            if (!StorageUtils.renderFlagPng(editor.sessionId, jsResult, forWaver)) {
                UiHelper.showDialog(editor, editor.getString(R.string.save_failed_title),
                        editor.getString(R.string.save_failed_message),
                        editor.getString(R.string.ok),
                        editor.getString(R.string.cancel),
                        new DialogActionListener(27, this));
            } else {
                if (callback != null)
                    callback.onIndexSelected(1); // success
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onIndexSelected(-1); // failed
            UiHelper.showSnackbarResId(
                    editor,
                    R.string.error_write_file,
                    editor.failureCallback);
        }
        // Because this line follows the try, the overlay is hidden after the false, true and
        // IOException outcomes alike.
        editor.hideOverlay();
    }
}
