/*
 * Handles the colour-swap screen's buttons. Mode 0 hands off to the activity's handleAction. Any
 * other mode starts a replacement run, reading the chosen colours and tolerances from the
 * activity's views.
 */
package app.torrono.ui;

import android.os.AsyncTask;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialogs.BackgroundTask;

import com.pelrolix.torrono.ColorSwapActivity;
import com.pelrolix.torrono.R;

public final class ColorSwapClickListener implements View.OnClickListener {
    public final int mode;
    public final ColorSwapActivity activity;
    public ColorSwapClickListener(ColorSwapActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.handleAction();
                break;
            default:
                // Slider values are truncated to int. The loading overlay is shown before the task
                // starts, and ColorReplaceCallback reaches the activity through this listener to
                // redraw.
                int base = ColorSwapActivity.resolveColor(activity, activity.sourceColor);
                int repl = ColorSwapActivity.resolveColor(activity, activity.targetColor);
                int tolR = (int) activity.redToleranceSlider.getValue();
                int tolG = (int) activity.greenToleranceSlider.getValue();
                int tolB = (int) activity.blueToleranceSlider.getValue();
                ((ConstraintLayout) activity.findViewById(R.id.loadingLayout)).setVisibility(View.VISIBLE);
                new BackgroundTask(new ColorReplaceCallback(this, base, repl, tolR, tolG, tolB)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }

    }
}
