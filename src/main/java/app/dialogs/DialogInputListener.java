/*
 * Passes a dialog button press on to a ColorSelectListener with the text currently in the input
 * field. Action 0, used for the positive button, reports code 1, and any other action reports code
 * 0.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

public final class DialogInputListener implements DialogInterface.OnClickListener {
    public final int action;
    public final TextInputEditText input;
    public final ColorSelectListener callback;

    public DialogInputListener(ColorSelectListener callback, TextInputEditText input, int action) {
        this.action = action;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // The text is read when the button is clicked, so it includes whatever the user
                // has typed.
                if (callback != null) callback.onColorSelected(1, input.getEditableText().toString());
                break;
            }
            default: {
                if (callback != null) callback.onColorSelected(0, input.getEditableText().toString());
                break;
            }
        }
    }
}
