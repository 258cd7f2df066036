/*
 * Dialog listener that opens the overlay-permission settings page when the user confirms.
 */
package app.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.dialogs.ColorSelectListener;

/**
 * Answer of the overlay-permission dialog (kind 3): OK opens the system page where the user grants
 * this app the permission to draw over other apps.
 */
public final class OverlayPermissionListener implements ColorSelectListener {

    public final Context context;
    public final int kind;

    public OverlayPermissionListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onColorSelected(int which, String text) {
        // Only which == 1 acts, and any other answer leaves the permission unchanged. The package:
        // URI opens the page for this app rather than the list of all apps.
        if (which == 1) {
            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())));
        }
    }
}
