package app.torrono.ui;

import androidx.appcompat.app.AlertDialog;

import app.common.ContextHolder;
import com.pelrolix.torrono.FlagEditorActivity;

/**
 * This {@link Runnable} sets a dialog's message to a string resource followed by a percentage.
 */
public class ProgressMessageRunnable implements Runnable {

    public final ContextHolder holder;
    public final AlertDialog dialog;
    public final int messageRes;
    public final String percent;

    /**
     * Creates a new instance of {@link ProgressMessageRunnable}.
     * @param holder
     * {@link ContextHolder} that holds the {@link FlagEditorActivity}
     * @param dialog
     * {@link AlertDialog} whose message is updated
     * @param messageRes
     * string resource shown before the percentage
     * @param percent
     * percentage text
     */
    public ProgressMessageRunnable(ContextHolder holder, AlertDialog dialog, int messageRes, String percent) {
        this.holder = holder;
        this.dialog = dialog;
        this.messageRes = messageRes;
        this.percent = percent;
    }

    @Override
    public void run() {
        // holder.activity must be a FlagEditorActivity, otherwise the cast throws
        // ClassCastException.
        FlagEditorActivity activity = (FlagEditorActivity) holder.activity;
        String message = activity.getString(messageRes);
        // percent is inserted as given. A "Saving" message with percent "40" shows "Saving...40%",
        // and "40.5" shows "40.5%".
        dialog.setMessage(message + "..." + percent + "%");
    }

}
