/*
 * Each constructor fixes the action and fills payload and fd with different types, so the click
 * branch casts them back to match.
 */
package app.torrono.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;

import app.ui.alert.ArchiveSession;

// DialogInterface.OnClickListener with two usages:
// action 0: marks the ArchiveSession as cancelled.
// action 1: shows a chooser to share the given text.
public final class ShareDialogClickListener implements DialogInterface.OnClickListener {

    private final int action;
    private final Object payload;
    private final Object fd;

    /**
     * Share constructor: payload holds the host object whose a field is passed along with the
     * chooser, and fd holds the text.
     */
    public ShareDialogClickListener(G1.g_2 payload, String text) {
        this.action = 1;
        this.payload = payload;
        this.fd = text;
    }

    public ShareDialogClickListener(FlagGalleryDrawerActivity activity, ArchiveSession archiveSession) {
        this.action = 0;
        this.fd = activity;
        this.payload = archiveSession;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            // Only sets the cancelled flag; nothing else is stopped directly from this click.
            case 0:
                ((ArchiveSession) payload).cancelled = true;
                break;
            default:
                G1.g_2 shareHost = (G1.g_2) payload;
                String shareText = (String) fd;
                G1.M_2 config = C1.j_2.A.c;
                Intent intent = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, shareText);
                // The chooser title is fixed English text, not a string resource.
                Intent chooser = Intent.createChooser(intent, "Share via");
                G1.M_2.p(shareHost.a, chooser);
                break;
        }
    }
}
