/*
 * Pairs a background PNG write with its follow-up on the UI thread. load runs on the worker thread
 * and turns the outcome into a string: the target Uri as text on success, null on any failure.
 * save then runs on the UI thread with that string, so the dialog is always dismissed before the
 * error snackbar or the share offer appears.
 */
package app.torrono.ui;

import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.common.ContextHolder;
import app.dialogs.TermsStorage;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The PNG export, run by BackgroundTask: load() writes the page's PNG with the chosen textures
 * (FlagEditorActivity.lastIndex) to the document the user picked; save() closes the progress
 * dialog and offers to share the file, or reports the failure.
 */
public final class PngExportTask implements TermsStorage {
    public final FlagEditorActivity activity;
    public final OutputStream stream;
    public final String png;
    public final ContextHolder progress;
    public final Uri uri;
    public final AlertDialog dialog;

    public PngExportTask(FlagEditorActivity activity, OutputStream stream, String png, ContextHolder progress,
                         Uri uri, AlertDialog dialog) {
        this.activity = activity;
        this.stream = stream;
        this.png = png;
        this.progress = progress;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public String load() {
        try {
            // Progress reports go through the ContextHolder, which passes them to the dialog on
            // the UI thread.
            if (StorageUtils.writeTexturedPng(stream, png, activity.lastIndex, progress)) {
                return uri.toString();
            }
            // writeTexturedPng leaves the stream open when the image cannot be decoded.
            stream.close();
        } catch (IOException ignored) {
        }
        // An IOException from writing or from closing also ends here with null, so every failure
        // shows the same message.
        return null;
    }

    @Override
    public void save(String result) {
        dialog.dismiss();
        if (result == null) {
            UiHelper.showSnackbarResId(activity, R.string.error_write_file, activity.failureCallback);
            return;
        }
        // The share button gets the same Uri that was written; Done only closes the offer.
        AlertDialog offer = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(R.string.export_title)
                .setPositiveButton(R.string.share, new DialogConfirmClickListener(activity, uri, 0))
                .setNegativeButton(R.string.done, null)
                .create();
        UiHelper.applyBottomDialogLayout(offer);
        offer.show();
    }
}
