package app.torrono.ui;

import android.content.Intent;
import android.view.View;

import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import com.pelrolix.torrono.R;
import com.pelrolix.torrono.WaverSettingsActivity;

import java.io.File;
import java.io.IOException;

/**
 * Kind codes:
 * 0 — deletes the saved waver settings, reloads the defaults and closes with them
 * 1 — launches the gallery picker
 */
public final class WaverButtonListener implements View.OnClickListener {

    public final int kind;
    public final WaverSettingsActivity activity;

    public WaverButtonListener(WaverSettingsActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                WaverController controller = activity.controller;
                // The boolean result of delete() is ignored, so a missing waver.dat behaves the
                // same as a successful delete.
                File ss = StorageUtils.fileInDir(StorageUtils.getSavedDir(controller.baseDir) + "waver.dat");
                //noinspection ResultOfMethodCallIgnored
                ss.delete();
                // Loading after the delete keeps the removed file from being read back in.
                controller.loadSettings();
                activity.saved = true;
                // If saving throws, the file is already deleted and saved is already true. Only the
                // snackbar reports the failure.
                try {
                    activity.saveAndFinish();
                } catch (IOException e) {
                    UiHelper.showSnackbarResId(activity, R.string.error_cannot_open_image, null);
                }
                break;
            }
            default: { // case 1
                // The result is delivered to whatever callback launcher was registered with.
                Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
                picker.setType("image/*");
                activity.launcher.launch(picker);
                break;
            }
        }
    }
}
