package app.torrono.ui;

import android.content.Intent;
import android.view.View;

import com.pelrolix.torrono.AEmblemGalleryActivity;
import com.pelrolix.torrono.EmblemGalleryActivity;
import com.pelrolix.torrono.FlagEditorActivity;

import app.dialogs.JsCallBuilder;
import app.ui.alert.ActionBarDelegate;
import app.ui.alert.AlertDialog;
import imagepicker.PickerConfigBuilder;
import imageprovider.PickerSource;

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
        // Action 0 adds text through the JS bridge and 1 opens the shape grid. Actions 2 and 3
        // open the emblem galleries; anything else picks images.
        switch (action) {
            case 0: {
                dialog.dismiss();
                JsCallBuilder bridge = editor.bridge;
                bridge.startCall("addTxtObject");
                // A null callback means the JS return value is ignored.
                bridge.evaluate(null);
                break;
            }
            case 1: {
                dialog.dismiss();
                GridDialogFragment fragment = new GridDialogFragment();
                // The shape choice comes back through the delegate, which wraps this listener.
                fragment.selectionListener = new ActionBarDelegate(24, this);
                fragment.show(editor.fragments.getManager(), "shapeSelect");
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
                PickerConfigBuilder configBuilder = new PickerConfigBuilder(editor);
                configBuilder.source = PickerSource.GALLERY;
                // Only PNG and JPEG images are offered, and several may be picked at once.
                configBuilder.mimeTypes = new String[]{"image/png","image/jpg","image/jpeg"};
                configBuilder.allowMultiple = true;
                configBuilder.processMedia = true;

                // Picked media reaches the editor through its seventh launcher.
                editor.seventhResultLauncher.launch(configBuilder.build());
                break;
            }
        }
    }
}
