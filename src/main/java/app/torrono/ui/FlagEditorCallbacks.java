/*
 * Serves two roles for the editor. It turns the slider's float positions into label strings, and
 * on confirmation it removes the session's saved folder and finishes the activity.
 */
package app.torrono.ui;

import android.content.Context;

import com.google.android.material.slider.LabelFormatter;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;

import app.dialogs.ColorSelectListener;
import app.storage.StorageUtils;

import java.io.File;

// Slider label formatter, plus a confirm callback that deletes the session's saved
// files and closes the editor.
public final class FlagEditorCallbacks implements LabelFormatter, ColorSelectListener {

    private final FlagEditorActivity activity;

    public FlagEditorCallbacks(FlagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getFormattedValue(float f) {
        Context context = activity;
        // Only the exact values 0, 1, 2 and 3 have labels; any other value, such as 1.5, shows an
        // empty string.
        if (f == 0.0f) {
            return context.getString(R.string.label_auto);
        }
        if (f == 1.0f) {
            return context.getString(R.string.label_13p);
        }
        if (f == 2.0f) {
            return context.getString(R.string.label_56p);
        }
        if (f == 3.0f) {
            return context.getString(R.string.label_24p);
        }
        return "";
    }

    @Override
    public final void onColorSelected(int selectedIndex, String text) {
        if (selectedIndex == 1) {
            FlagEditorActivity editorActivity = activity;
            File savedDir = StorageUtils.fileInDir(
                    StorageUtils.getSavedDir(editorActivity.sessionId));
            // listFiles is null when the folder does not exist, so a session that was never saved
            // still finishes. Only direct entries are deleted before the folder itself.
            File[] files = savedDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            savedDir.delete();
            editorActivity.finish();
        }
    }
}
