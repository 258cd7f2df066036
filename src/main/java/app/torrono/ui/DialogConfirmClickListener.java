/*
 * Picks the activity type by action: 0 casts to the editor, any other value to the waver. The
 * activity given must match the action, or the cast throws ClassCastException.
 */
package app.torrono.ui;

import android.content.DialogInterface;
import android.net.Uri;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.FlagWaverActivity;

import app.dialogs.FlagUtils;

// Implements DialogInterface.OnClickListener for share buttons.
// Shares the captured content URI from FlagEditorActivity or FlagWaverActivity.
public final class DialogConfirmClickListener implements DialogInterface.OnClickListener {

    private final int action;
    private final LocalizedActivity activity;
    private final Uri uri;

    public DialogConfirmClickListener(LocalizedActivity activity, Uri uri, int action) {
        this.action = action;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                FlagEditorActivity editorActivity = (FlagEditorActivity) activity;
                Uri exportUri = uri;
                FlagUtils.shareImage(editorActivity, exportUri);
                break;
            default:
                FlagWaverActivity waverActivity = (FlagWaverActivity) activity;
                Uri shareUri = uri;
                // Playback is stopped before the share sheet opens, so the video is not left
                // running behind it.
                waverActivity.videoView.stopPlayback();
                FlagUtils.shareImage(waverActivity, shareUri);
                break;
        }
    }
}
