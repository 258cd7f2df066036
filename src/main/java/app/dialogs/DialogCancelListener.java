/*
 * Reports a cancelled dialog to a ColorSelectListener: a non-null callback receives code 0 and no
 * text, and both action branches do the same thing.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * May be null, in which case cancelling does nothing.
     */
    public final ColorSelectListener callback;
    public final int action;

    public DialogCancelListener(ColorSelectListener callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (action) {
            case 0: {
                if (callback != null) callback.onColorSelected(0, null);
                break;
            }
            default: {
                if (callback != null) callback.onColorSelected(0, null);
                break;
            }
        }
    }
}
