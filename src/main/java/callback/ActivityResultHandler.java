/*
 * Handles the return from the picker opened by the waver settings screen. A cancelled result, or
 * one without an Intent, changes nothing. Otherwise the picked URI is copied over the session's
 * background file. Only after that copy succeeds are the activity fields, the controller setting
 * and the background label updated, so a failed copy leaves all of them as they were.
 */
package callback;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.dialogs.FlagUtils;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;

import com.pelrolix.torrono.R;
import com.pelrolix.torrono.WaverSettingsActivity;

import java.io.IOException;

/**
 * Result of the gallery picker of WaverSettingsActivity: the picked image becomes the session's
 * background.jpg and the background setting becomes "custom".
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final WaverSettingsActivity activity;

    public ActivityResultHandler(WaverSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Both checks are needed, since RESULT_OK does not guarantee that an Intent came back.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        try {
            StorageUtils.copyUriToFile(result.getData().getData(),
                StorageUtils.getSavedDir(activity.session) + "background.jpg");
        } catch (IOException e) {
            // The early return leaves originalBackground, the setting and saved untouched when the
            // copy fails.
            UiHelper.showSnackbarResId(activity, R.string.error_cannot_open_image, null);
            return;
        }
        // background.jpg no longer holds the preset the settings opened with, so choosing that
        // preset again copies it back.
        activity.originalBackground = "custom";
        activity.controller.setSetting("A4J_BACKGROUND_IMAGE", "custom");
        activity.backgroundView.setText(FlagUtils.getStringByName(activity, "custom"), false);
        activity.saved = true;
    }
}
