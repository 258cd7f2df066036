/*
 * Handles the editor's canvas buttons, with the action chosen by the mode given at construction.
 * Modes 0 to 3 pan the canvas by 10 units along one axis through the JavaScript bridge, and any
 * other value opens a bottom dialog for adding an object. Each pan builds one script call in a
 * fixed order: start the call, append x and then y, then evaluate with no result callback.
 */
package app.torrono.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.JsBridge;
import app.dialogs.UiHelper;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;

public final class CanvasControlListener implements View.OnClickListener {
    // Modes
    private static final int MODE_UP = 2;
    private static final int MODE_DOWN = 3;
    private static final int MODE_LEFT = 0;
    private static final int MODE_RIGHT = 1;
    public final int mode;
    public final FlagEditorActivity activity;

    public CanvasControlListener(FlagEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case MODE_UP:
                upBtnOnClick();
                break;
            case MODE_DOWN:
                downBtnOnClick();
                break;
            case MODE_LEFT:
                leftBtnOnClick();
                break;
            case MODE_RIGHT:
                rightBtnOnClick();
                break;
            default:
                // Any value outside 0 to 3 opens the add-object menu instead of panning.
                launchMenu();
        }
    }

    private void upBtnOnClick() {
        final JsBridge bridge = this.activity.bridge;
        // The arguments are dx then dy, so up sends (0, -10) and down sends (0, 10), while left
        // and right send (-10, 0) and (10, 0).
        bridge.startCall("panCanvas");
        bridge.appendInt(0);
        bridge.appendInt(-10);
        bridge.evaluate(null);
    }

    private void downBtnOnClick() {
        final JsBridge bridge = this.activity.bridge;
        bridge.startCall("panCanvas");
        bridge.appendInt(0);
        bridge.appendInt(10);
        bridge.evaluate(null);
    }

    private void leftBtnOnClick() {
        final JsBridge bridge = this.activity.bridge;
        bridge.startCall("panCanvas");
        bridge.appendInt(-10);
        bridge.appendInt(0);
        bridge.evaluate(null);
    }

    private void rightBtnOnClick() {
        final JsBridge bridge = this.activity.bridge;
        bridge.startCall("panCanvas");
        bridge.appendInt(10);
        bridge.appendInt(0);
        bridge.evaluate(null);
    }

    private void launchMenu() {
        final Context context = this.activity;

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        final View content = LayoutInflater.from(context).inflate(R.layout.dialog_add_object, null);
        builder.setView(content);
        builder.setTitle(context.getString(R.string.add_object));

        final String buttonText = context.getString(R.string.add_object_close);
        // A null listener still lets the negative button close the dialog, because AlertDialog
        // dismisses itself after a button click.
        builder.setNegativeButton(buttonText, null);

        // The dialog must be created before the item listeners, because each listener is given
        // this instance; indices 0 to 4 map to the text, shape, emblem, aemblem and image entries.
        final AlertDialog dialog = builder.create();
        View.OnClickListener clickListener = new EditorMenuClickListener(this.activity, dialog, 0);
        content.findViewById(R.id.add_text).setOnClickListener(clickListener);
        clickListener = new EditorMenuClickListener(this.activity, dialog, 1);
        content.findViewById(R.id.add_shape).setOnClickListener(clickListener);
        clickListener = new EditorMenuClickListener(this.activity, dialog, 2);
        content.findViewById(R.id.add_emblem).setOnClickListener(clickListener);
        clickListener = new EditorMenuClickListener(this.activity, dialog, 3);
        content.findViewById(R.id.add_aemblem).setOnClickListener(clickListener);
        clickListener = new EditorMenuClickListener(this.activity, dialog, 4);
        content.findViewById(R.id.add_image).setOnClickListener(clickListener);

        UiHelper.applyBottomDialogLayout(dialog);
        dialog.show();
    }
}
