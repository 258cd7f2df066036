/*
 * Carries out one entry of the editor's add-item menu, chosen by action, and dismisses the menu
 * dialog in every branch. Actions 0 to 3 add a text object through the JS bridge, open the shape
 * grid, open the emblem gallery, or open the other emblem gallery. Any other value opens the
 * system image picker. Gallery and picker results come back through the editor's fourth, sixth and
 * seventh launchers.
 */
package app.torrono.ui;

import android.content.Intent;
import android.view.View;

import com.pelrolix.torrono.AEmblemGalleryActivity;
import com.pelrolix.torrono.EmblemGalleryActivity;
import com.pelrolix.torrono.FlagEditorActivity;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.JsBridge;
import app.ui.alert.ActionBarDelegate;

public final class EditorMenuClickListener implements View.OnClickListener {
    public final int action;
    public final FlagEditorActivity editor;
    public final AlertDialog dialog;

    public EditorMenuClickListener(FlagEditorActivity editor, AlertDialog dialog, int action) {
        this.action = action;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                dialog.dismiss();
                JsBridge bridge = editor.bridge;
                bridge.startCall("addTxtObject");
                // No result callback is passed, so the script's return value is dropped.
                bridge.evaluate(null);
                break;
            }
            case 1: {
                dialog.dismiss();
                GridDialogFragment fragment = new GridDialogFragment();
                // The grid reports its choice through an ActionBarDelegate built with 24 and this
                // listener.
                fragment.listener = new ActionBarDelegate(24, this);
                fragment.show(editor.getSupportFragmentManager(), "shapeSelect");
                break;
            }
            case 2: {
                dialog.dismiss();
                Intent i = new Intent(editor, EmblemGalleryActivity.class);
                editor.fourthResultLauncher.launch(i);
                break;
            }
            case 3: {
                dialog.dismiss();
                Intent ae = new Intent(editor, AEmblemGalleryActivity.class);
                editor.sixthResultLauncher.launch(ae);
                break;
            }
            default: {
                dialog.dismiss();
                Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
                picker.setType("image/*");
                picker.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/png","image/jpg","image/jpeg"});
                picker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                editor.seventhResultLauncher.launch(picker);
                break;
            }
        }
    }
}
