/*
 * Handles a dialog button press in one of two ways, chosen by kind. Kind 0 stops the waver
 * activity's video; any other kind saves the layer visibility list held in a grid picker
 * fragment's adapter.
 */
package app.torrono.ui;

import android.content.DialogInterface;

import com.pelrolix.torrono.FlagWaverActivity;
import com.pelrolix.torrono.R;

import java.io.IOException;

import app.dialogs.TemplateLoader;
import app.dialogs.UiHelper;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        switch (kind) {
            case 0: ((FlagWaverActivity) target).videoView.stopPlayback(); break;
            default: {
                FontListAdapter adapter = ((GridPickerDialogFragment) target).adapter;
                // Entries keep adapter order and read name=1 when visible or name=0 when hidden,
                // so a hidden layer named stars becomes stars=0.
                String[] layers = new String[adapter.getItemCount()];
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    LayerItem layer = (LayerItem) adapter.items.get(i);
                    layers[i] = layer.name + "=" + (layer.visible ? 1 : 0);
                }
                try {
                    TemplateLoader.saveTemplates(layers);
                } catch (IOException ex) {
                    // A failed write shows a file-error snackbar on the fragment's activity, with
                    // no callback.
                    UiHelper.showSnackbarResId(((GridPickerDialogFragment) target).getActivity(), R.string.error_on_file, null);
                }
            }
        }
    }
}
