/*
 * Reacts to two events from the waver screen. When the page's animation starts, it hides mainView.
 * When the record dialog returns, it may ask where to save the video, and it then resumes the
 * wave.
 */
package app.torrono.ui;

import android.annotation.SuppressLint;
import android.content.Intent;

import android.view.View;

import com.pelrolix.torrono.FlagWaverActivity;
import com.pelrolix.torrono.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.dialogs.ColorSelectListener;

public final class WaverExportListener implements ColorSelectListener, AnimationStartListener {
    public final FlagWaverActivity activity;

    public WaverExportListener(FlagWaverActivity activity) { this.activity = activity; }

    @Override
    public void onAnimationStarted() {
        // When called from JsBridge, this runs on a WebView background thread, so the visibility
        // change is posted to the UI thread.
        final Runnable done = () -> activity.findViewById(R.id.mainView).setVisibility(View.INVISIBLE);
        activity.runOnUiThread(done);
    }

    @Override
    public void onColorSelected(int dialogId, String result) {
        if (dialogId == 1) {
            // Ask where to save the recorded video
            Date today = Calendar.getInstance().getTime();
            // Suggested names follow flag_yyyyMMdd.HHmmss.mp4 and use the default locale and time
            // zone.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd.HHmmss");
            String dts = sdf.format(today);
            final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_TITLE, "flag_" + dts + ".mp4");
            activity.firstLauncher.launch(intent);
        }
        // Runs for every dialog id, resuming the wave that the menu paused before showing the
        // record dialog.
        activity.wavingController.playWave();
    }
}
