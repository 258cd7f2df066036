/*
 * Receives MediaRecorder errors and takes no action on them.
 */
package app.torrono.ui;

import android.media.MediaRecorder;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener
{
    @Override
    public final void onError(final MediaRecorder mr, final int what, final int extra)
    {
    }
}
