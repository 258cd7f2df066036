/*
 * Takes the document picked in the system picker and opens it, as an output stream for action 0 or
 * an input stream otherwise. The stream goes to a FileWriteRunnable on the thread pool. The
 * progress dialog is built from an ArchiveSession whose listener is a BackupDownloadCallback of
 * action 2, which posts each reported step or failure to the UI thread.
 */
package app.torrono.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.pelrolix.torrono.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.dialogs.BackgroundTask;
import app.dialogs.UiHelper;
import app.ui.alert.ArchiveSession;
import app.ui.alert.FileWriteRunnable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Handles the results of the backup export (action 0) and import document pickers.
// The chosen document is opened and the archive work runs on a background thread.
public final class FileActivityResultHandler implements ActivityResultCallback {

    private final int action;
    private final FlagGalleryDrawerActivity activity;

    public FileActivityResultHandler(FlagGalleryDrawerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object activityResultObj) {
        FlagGalleryDrawerActivity galleryActivity = activity;
        ActivityResult result = ((ActivityResult) activityResultObj);
        switch (action) {
            case 0:
                // A cancelled or failed pick does nothing; only RESULT_OK continues.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    Uri uri = intent.getData();
                    try {
                        // Opening can throw FileNotFoundException, which is an IOException. In
                        // that case only a snackbar appears, and no dialog or task is created.
                        OutputStream outputStream = galleryActivity.getContentResolver().openOutputStream(uri);
                        ArchiveSession archiveSession = new ArchiveSession(
                                new BackupDownloadCallback(galleryActivity, 2));
                        // The dialog is stored on the activity before the task starts, because the
                        // callback's progress updates reach it through confirmDialog.
                        galleryActivity.confirmDialog = galleryActivity.showConfirmDialog(archiveSession);
                        // Kind 18 goes with the writing stream and 17 with the reading one.
                        // THREAD_POOL_EXECUTOR runs the task outside AsyncTask's default serial
                        // queue.
                        new BackgroundTask(new FileWriteRunnable(galleryActivity, archiveSession, outputStream, 18))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } catch (IOException e) {
                        UiHelper.showSnackbarResId(galleryActivity, R.string.error_on_file, null);
                    }
                }
                break;
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent resultData = result.getData();
                    Uri uri2 = resultData.getData();
                    try {
                        InputStream inputStream = galleryActivity.getContentResolver().openInputStream(uri2);
                        ArchiveSession archiveSession = new ArchiveSession(
                                new BackupDownloadCallback(galleryActivity, 2));
                        galleryActivity.confirmDialog = galleryActivity.showConfirmDialog(archiveSession);
                        new BackgroundTask(new FileWriteRunnable(galleryActivity, archiveSession, inputStream, 17))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } catch (IOException e) {
                        UiHelper.showSnackbarResId(galleryActivity, R.string.error_on_file, null);
                    }
                }
                break;
        }
    }
}
