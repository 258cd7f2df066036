/*
 * Answers the editor's yes/no and text dialogs, with action telling which dialog the answer
 * belongs to. Index 1 is the affirmative choice throughout. Every path works on the
 * FlagEditorActivity passed in, using its session id, overlay, JavaScript bridge and failure
 * callback.
 */
package app.torrono.ui;

import android.content.Intent;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.FlagWaverActivity;
import com.pelrolix.torrono.R;

import app.dialogs.ColorSelectListener;
import app.dialogs.JsBridge;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.ui.alert.DialogActionListener;

import java.io.IOException;

// Editor callbacks.
// onIndexSelected: 0=on yes copies the classic background and opens FlagWaverActivity, hides the overlay;
// other=on yes requests the canvas JSON, else finishes.
// onColorSelected: 1=hides the overlay; other=stores a non-empty name in name.txt.
public final class EditorCallbacks implements IndexCallback, ColorSelectListener {

    private final int action;
    public final FlagEditorActivity activity;

    public EditorCallbacks(FlagEditorActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int selectedIndex) {
        switch (action) {
            case 0:
                if (selectedIndex == 1) {
                    String bundledName = "bg-classic-1440x1080.jpg";
                    try {
                        // A failed copy only shows a snackbar. The overlay is still hidden, and
                        // FlagWaverActivity still starts with the session id in the session extra.
                        StorageUtils.copyBackground(activity.sessionId, bundledName, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiHelper.showSnackbarResId(activity, R.string.error_on_file, activity.failureCallback);
                    }
                    activity.hideOverlay();
                    Intent intent = new Intent(activity, FlagWaverActivity.class);
                    intent.putExtra("session", activity.sessionId);
                    activity.startActivity(intent);
                    break;
                } else {
                    activity.hideOverlay();
                    break;
                }
            default:
                if (selectedIndex == 1) {
                    // Kind 26 wraps this object, and JsResultCallback receives it together with
                    // the canvasJsonString result, so the next step runs once the script returns.
                    DialogActionListener actionListener = new DialogActionListener(26, this);
                    JsBridge jsBridge = activity.bridge;
                    jsBridge.startCall("canvasJsonString");
                    jsBridge.evaluate(new JsResultCallback(activity, 0, actionListener));
                    break;
                } else {
                    // Any answer other than 1 closes the editor without asking the canvas for its
                    // JSON.
                    activity.finish();
                    break;
                }
        }
    }

    @Override
    public void onColorSelected(int selectedIndex, String text) {
        switch (action) {
            case 1:
                // Hides the overlay whatever index or text arrived.
                activity.hideOverlay();
                break;
            default:
                // Null or empty text, or any index but 1, leaves name.txt untouched. Otherwise the
                // path is the session's saved folder with name.txt appended.
                if (selectedIndex == 1 && text != null && text.length() > 0) {
                    try {
                        String sessionId = activity.sessionId;
                        StringBuilder sb = new StringBuilder(StorageUtils.getSavedDir(sessionId));
                        sb.append("name.txt");
                        StorageUtils.writeText(sb.toString(), text);
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiHelper.showSnackbarResId(activity, R.string.error_on_file, activity.failureCallback);
                    }
                    break;
                }
                break;
        }
    }
}
