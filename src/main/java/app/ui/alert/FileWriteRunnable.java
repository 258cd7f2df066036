/*
 * Carries one file job through BackgroundTask in untyped fields, and each kind casts them to fixed
 * types. A wrong cast in load is caught and comes back as error text, while one in save is not
 * caught.
 */
package app.ui.alert;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.pelrolix.torrono.FlagWaverActivity;
import com.pelrolix.torrono.R;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.dialogs.TermsStorage;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;

/**
 * A file job run by BackgroundTask: load() does the work off the UI thread and returns null on
 * success or the error text; save(result) then reports on the UI thread. The meaning of owner,
 * first and second depends on kind:
 * 17 — restore a backup: FlagGalleryDrawerActivity, ArchiveSession, InputStream;
 * 18 — write a backup: FlagGalleryDrawerActivity, ArchiveSession, OutputStream;
 * 19 — save the recorded video flag_waver.mp4: FlagWaverActivity, OutputStream, its Uri.
 */
public final class FileWriteRunnable implements TermsStorage {

    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public FileWriteRunnable(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public String load() {
        try {
            switch (kind) {
                case 17:
                    StorageUtils.restoreBackup((ArchiveSession) first, (InputStream) second);
                    break;
                case 18:
                    StorageUtils.backupTo((ArchiveSession) first, (OutputStream) second);
                    break;
                case 19:
                    // try-with-resources closes both the recorded file and the output stream the
                    // caller opened, also when copying fails.
                    try (InputStream in = new FileInputStream(StorageUtils.fileInDir("flag_waver.mp4"));
                         OutputStream out = (OutputStream) first) {
                        // Copies in 8 KB blocks until read returns -1.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) > 0) out.write(buffer, 0, len);
                    }
                    break;
            }
            // Reaching this line means success, so null is returned. Any exception, checked or
            // runtime, becomes its toString text, which is never null.
            return null;
        } catch (Exception e) {
            return String.valueOf(e);
        }
    }

    @Override
    public void save(String error) {
        switch (kind) {
            case 17:
            case 18:
                FlagGalleryDrawerActivity activity = (FlagGalleryDrawerActivity) owner;
                // Backup and restore report alike: the confirm dialog closes and the saved-flag
                // list is reloaded and redrawn even after an error, and then the error snackbar
                // follows.
                activity.confirmDialog.dismiss();
                activity.galleryAdapter.loadSavedFlags();
                activity.galleryAdapter.notifyDataSetChanged();
                if (error != null) {
                    UiHelper.showSnackbarResId(activity, R.string.error_on_file, null);
                }
                break;
            case 19:
                FlagWaverActivity waver = (FlagWaverActivity) owner;
                if (error != null) {
                    UiHelper.showSnackbarResId(waver, R.string.error_write_file, waver.actionBarDelegate);
                } else {
                    // second is the Uri the video was written to, and it is shown only when the
                    // copy succeeded.
                    waver.showVideo((Uri) second);
                }
                break;
        }
    }
}
