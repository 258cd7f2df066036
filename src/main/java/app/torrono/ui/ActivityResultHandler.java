/*
 * Routes an activity result to one of two handlers, chosen by the mode given at construction: 0
 * handles the document picked for an export, and any other value handles a return from settings.
 * An accepted export opens an output stream on the returned URI, dims the screen and hands the
 * writing to a background task. An accepted settings result either reloads the waving view or
 * closes the activity.
 */
package app.torrono.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.dialogs.BackgroundTask;
import app.dialogs.UiHelper;
import app.ui.alert.ActionBarDelegate;
import app.ui.alert.FileWriteRunnable;

import com.pelrolix.torrono.FlagWaverActivity;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import com.pelrolix.torrono.R;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int mode;
    public final FlagWaverActivity activity;

    public ActivityResultHandler(FlagWaverActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Only 0 selects the export path; every other mode, negative ones included, falls through
        // to settings.
        switch (this.mode) {
            case 0:
                onExportResult(this.activity, result);
                break;
            default:
                onSettingsResult(this.activity, result);
        }
    }

    // ACTIVITY RESULT FUNCTIONS

    private void onExportResult(final FlagWaverActivity activity, final ActivityResult result) {
        final int resultCode = result.getResultCode();
        final ActionBarDelegate delegate = activity.actionBarDelegate;
        // Result codes other than OK and CANCELED do nothing here.
        if (resultCode == Activity.RESULT_OK) {
            final Uri uri = result.getData().getData();
            final OutputStream outputStream;
            try {
                outputStream = activity.getContentResolver().openOutputStream(uri);
            } catch (FileNotFoundException e) {
                // If the stream cannot be opened, the method returns before the tint and the task,
                // so the screen is never dimmed for a write that cannot happen.
                UiHelper.showSnackbarResId(activity, R.string.error_write_file, delegate);
                return;
            }
            // Alpha 0xd0 (208 of 255) over black dims the view while the write runs.
            activity.setBackgroundTint(0xd0000000);
            // THREAD_POOL_EXECUTOR lets the write run in parallel with other AsyncTasks instead of
            // waiting in the default serial queue.
            new BackgroundTask(new FileWriteRunnable(activity, outputStream, uri, 19))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            UiHelper.showSnackbarResId(activity, R.string.export_cancelled, delegate);
        }
    }

    private void onSettingsResult(FlagWaverActivity activity, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.setBackgroundTint(Color.BLACK);
            // With no controller there is nothing to load the settings into, so the activity
            // closes; otherwise the settings are loaded before the web view is attached again.
            if (activity.wavingController == null) {
                activity.finish();
            } else {
                activity.wavingController.loadSettings();
                activity.wavingController.attachWebView(activity.webView);
            }
        }
    }
}
