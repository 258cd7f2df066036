/*
 * Drives backup and restore through the gallery drawer as a user would: menu item, confirmation,
 * then the document picker. The picker's answer is one content URI backed by streams registered on
 * the shadow content resolver. Two saved flags are backed up to a temp file, the saved folder is
 * deleted, and the same file is restored. A text file must be refused with an error message, and a
 * cancel during a restore must leave no flags.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import app.storage.StorageUtils;
import app.torrono.ui.ShareDialogClickListener;
import app.ui.alert.ArchiveSession;
import app.ui.alert.FileWriteRunnable;

public class BackupTest extends GalleryTestBase {

    private static final Uri DOCUMENT = Uri.parse("content://documents/backup.afm");

    // the drawer item, its confirmation, then the document picker answering with DOCUMENT
    private static void runFromDrawer(FlagGalleryDrawerActivity activity, int itemId, String pickerAction) {
        // Makes AsyncTask work run inline on the calling thread, so once the picker result is
        // handled and the looper idles, the backup or restore has already finished.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The action shows which operation started the picker: create-document for a backup,
        // open-document for a restore.
        assertEquals(pickerAction, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        idle();
    }

    @Test
    public void backUpTwoFlagsThenRestoreThemIntoAnEmptyGallery() throws Exception {
        saveFlag("100", "First", 30, 20);
        saveFlag("200", "Second", 40, 20);
        // Read before the backup so the restored image can be compared byte for byte.
        byte[] image = Files.readAllBytes(StorageUtils.fileInDir("saved/100/flag.png").toPath());
        File backup = File.createTempFile("backup", ".afm");
        FlagGalleryDrawerActivity activity = launch();
        // Each request for DOCUMENT gets a new stream on the temp file; the checked exception is
        // wrapped because the supplier cannot throw it.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(DOCUMENT, () -> {
            try { return new FileOutputStream(backup); } catch (Exception e) { throw new RuntimeException(e); }
        });
        runFromDrawer(activity, R.id.nav_backup, Intent.ACTION_CREATE_DOCUMENT);
        assertFalse(activity.confirmDialog.isShowing());

        // Emptying the saved folder first means any flag counted afterwards came from the backup.
        ArchiveSession.deleteDir(StorageUtils.fileInDir("saved"));
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(DOCUMENT, () -> {
            try { return new FileInputStream(backup); } catch (Exception e) { throw new RuntimeException(e); }
        });
        runFromDrawer(activity, R.id.nav_restore, Intent.ACTION_OPEN_DOCUMENT);
        assertEquals(2, activity.galleryAdapter.getItemCount());
        assertEquals("First", StorageUtils.readName("100"));
        assertEquals("Second", StorageUtils.readName("200"));
        assertArrayEquals(image, Files.readAllBytes(StorageUtils.fileInDir("saved/100/flag.png").toPath()));
    }

    @Test
    public void aFileThatIsNoBackupIsRefused() throws Exception {
        // Snackbars queue in one manager for the whole process: behind one that an earlier test
        // left showing, this one waits weakly held, and a garbage collection then loses it.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        FlagGalleryDrawerActivity activity = launch();
        // Plain text under the same URI, so the restore reads something that is not an archive.
        shadowOf(activity.getContentResolver()).registerInputStream(DOCUMENT, new ByteArrayInputStream("just some text".getBytes()));
        runFromDrawer(activity, R.id.nav_restore, Intent.ACTION_OPEN_DOCUMENT);
        assertFalse(activity.confirmDialog.isShowing());
        // The refusal shows only as a view carrying the error_on_file text somewhere in the
        // window.
        assertNotNull(viewWithText(activity.getWindow().getDecorView(), activity.getString(R.string.error_on_file)));
    }

    @Test
    public void cancelStopsARunningRestore() throws Exception {
        saveFlag("100", "First", 30, 20);
        saveFlag("200", "Second", 40, 20);
        FlagGalleryDrawerActivity activity = launch();
        File backup = File.createTempFile("backup", ".afm");
        // Written directly rather than through the drawer, with a session built from a null
        // callback.
        StorageUtils.backupTo(new ArchiveSession(null), new FileOutputStream(backup));
        ArchiveSession.deleteDir(StorageUtils.fileInDir("saved"));
        // the user presses cancel as soon as the first flag folder is reported
        ArchiveSession[] session = new ArchiveSession[1];
        // A one-element array lets the callback reach the session it is passed to, which a local
        // variable cannot do in its own initializer; the first callback then clicks the cancel
        // listener for that same session.
        session[0] = new ArchiveSession((code, name) -> new ShareDialogClickListener(activity, session[0]).onClick(null, 0));
        new FileWriteRunnable(activity, session[0], new FileInputStream(backup), 17).load();
        // Reloading from disk and finding no items shows that nothing of the cancelled restore was
        // kept.
        activity.galleryAdapter.loadSavedFlags();
        assertEquals(0, activity.galleryAdapter.getItemCount());
    }
}
