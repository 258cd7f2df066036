/*
 * Restarts the waver activity's video view each time playback completes, so the video loops.
 */
package app.torrono.ui;

import android.media.MediaPlayer;

import com.pelrolix.torrono.FlagWaverActivity;

public final class WaverCompletionListener implements MediaPlayer.OnCompletionListener {
    public final FlagWaverActivity activity;

    public WaverCompletionListener(FlagWaverActivity activity) { this.activity = activity; }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoView.start();
    }
}
