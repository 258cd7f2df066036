/*
 * Carries out one entry of the waver screen's menu, chosen by action, after dismissing the menu
 * dialog. Action 0 shows wallpaper info, and action 1 installs the flag as a live wallpaper.
 * Action 2 pauses the wave and opens the screen-record dialog. Any other value opens waver
 * settings for the current session.
 */
package app.torrono.ui;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pelrolix.torrono.FlagWaverActivity;
import com.pelrolix.torrono.MyWallpaperService;
import com.pelrolix.torrono.WaverSettingsActivity;

import java.io.IOException;

import app.dialogs.FlagUtils;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import androidx.appcompat.app.AlertDialog;
import com.pelrolix.torrono.R;

public final class WaverMenuClickListener implements View.OnClickListener {
    public final int action;
    public final FlagWaverActivity activity;
    public final AlertDialog dialog;

    public WaverMenuClickListener(FlagWaverActivity activity, AlertDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                dialog.dismiss();
                // Only an OK button is shown, with no negative button and no listener.
                UiHelper.showDialog(activity,
                        activity.getString(R.string.wallpaper_info_title),
                        activity.getString(R.string.wallpaper_info_message),
                        activity.getString(R.string.ok),
                        null,
                        null);
                break;
            case 1:
                dialog.dismiss();
                // Nothing further happens when the overlay permission check fails.
                if (FlagUtils.checkOverlayPermission(activity, true)) {
                    try {
                        // The reload flag is set before the session's waver files are copied. If
                        // the copy fails, a write error is shown and the chooser never opens, but
                        // the flag stays set.
                        MyWallpaperService.needsReload = true;
                        StorageUtils.copyWaverFiles(activity.sessionId);
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        String pkg = MyWallpaperService.class.getPackage().getName();
                        String cls = MyWallpaperService.class.getCanonicalName();
                        // Preselects the wallpaper service in the system chooser, using a
                        // component built from its class's package and canonical name.
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(pkg, cls));
                        activity.startActivity(intent);
                    } catch (IOException e) {
                        UiHelper.showSnackbarResId(
                                activity,
                                R.string.error_write_file,
                                activity.failureCallback);
                    }
                }
                break;
            case 2: {
                dialog.dismiss();
                // The wave is paused before the dialog appears; the WaverExportListener set below
                // resumes it when the dialog reports back.
                activity.wavingController.pauseWave();
                /* Display dialog */
                final String sessionId = activity.sessionId;
                ScreenRecordDialogFragment recordDialog = new ScreenRecordDialogFragment();
                recordDialog.handler = new Handler(Looper.getMainLooper());
                recordDialog.hideTask = new DeferredActionRunnable(recordDialog, 0);
                recordDialog.outputPath = sessionId;
                recordDialog.resultListener = new WaverExportListener(activity);
                recordDialog.show(activity.getSupportFragmentManager(), "recordDialog");
                break;
            }
            default: {
                dialog.dismiss();
                Intent intent = new Intent(activity, WaverSettingsActivity.class);
                intent.putExtra("session", activity.sessionId);
                // The settings result comes back through the activity's second launcher.
                activity.secondLauncher.launch(intent);
            }
        }
    }
}
