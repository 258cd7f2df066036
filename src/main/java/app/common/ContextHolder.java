/*
 * Passes progress reports from a background job to a dialog. Each report is wrapped in a
 * ProgressMessageRunnable and queued on the activity's UI thread, so reports are shown in the
 * order they arrive.
 */
package app.common;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.ColorSelectListener;
import app.torrono.ui.ProgressMessageRunnable;

/**
 * Progress listener whose kind says what it reports to. Kind 11: the PNG export, whose steps
 * report (message resource, percent) and are shown in the export's progress dialog.
 */
public final class ContextHolder implements ColorSelectListener {
    public final Activity activity;
    public final AlertDialog dialog;
    public final int kind;

    public ContextHolder(Activity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onColorSelected(int messageRes, String percent) {
        // The steps run in the background, the dialog is changed on the UI thread.
        activity.runOnUiThread(new ProgressMessageRunnable(this, dialog, messageRes, percent));
    }
}
