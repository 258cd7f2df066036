/*
 * Routes list item clicks for four unrelated lists by switching on kind, with host and target
 * holding what each case needs. Kind 0 answers a dialog list, kind 1 a spinner popup, kind 2 a
 * gallery category list, and any other kind the wall-rotate setting in the waver settings screen.
 */
package app.ui.alert;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.pelrolix.torrono.WaverSettingsActivity;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.pelrolix.torrono.R;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object host;
    public final Object target;
    public ItemClickDispatcher(Object host, int kind, Object target) {
        this.kind = kind;
        this.host = host;
        this.target = target;
    }
    @Override
    public final void onItemClick(AdapterView av, View v, int which, long id) {
        switch (kind) {
            case 0: // AlertDialog
                AlertParams host = (AlertParams) this.host;
                // The host's click listener gets the dialog and the index; the dialog is then
                // dismissed unless the host's p flag is set.
                host.n.onClick(((AlertController) target).b, which);
                if (!host.p) (((AlertController) target).b).dismiss();
                break;
            case 1: // popup
                j.SpinnerPopup popupWindow = (j.SpinnerPopup) this.host;
                // The selection is set before the click is forwarded, so a listener reading the
                // spinner sees the new item; performItemClick runs only when a listener exists.
                popupWindow.spinner.setSelection(which);
                AdapterView ddn = popupWindow.spinner;
                if (ddn.getOnItemClickListener() != null)
                    ddn.performItemClick(v, which, popupWindow.adapter.getItemId(which));
                popupWindow.dismiss();
                break;
            case 2:
                app.torrono.ui.GalleryFragment t = (app.torrono.ui.GalleryFragment) this.host;
                // Shows the loader and hides the grid before the background thread starts, so the
                // old grid is not visible while the new category loads.
                t.loadingIndicator.setVisibility(View.VISIBLE);
                t.gridView.setVisibility(View.GONE);
                // target must be the category names in list order, for example index 2 picks the
                // third name.
                t.searchCategory = ((String[]) target)[which];
                new Thread(new app.torrono.ui.GalleryLoader(t, t.searchCategory)).start();
                break;
            default: // WaverSettingsActivity
                // Option 1 needs Android Q or later; on older systems a dialog explains this and
                // the field is reset to the first option with filtering off, and nothing is saved.
                if (which == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    WaverSettingsActivity context = (WaverSettingsActivity) this.host;
                    app.dialogs.UiHelper.showDialog(context, null,
                            context.getString(R.string.auto_rotate_needs_q), context.getString(R.string.ok), null, null);
                    MaterialAutoCompleteTextView accTv = (MaterialAutoCompleteTextView) target;
                    accTv.setText(accTv.getAdapter().getItem(0).toString(), false);
                }
                else {
                    WaverSettingsActivity context = (WaverSettingsActivity) this.host;
                    // Stores the option string at the same index, so WALL_ROTATE_OPTIONS must
                    // follow the order of the dropdown items.
                    context.controller.setSetting("A4J_WALL_ROTATE", app.torrono.ui.WaverController.WALL_ROTATE_OPTIONS[which]);
                    context.saved = true;
                    if (which == 1)
                        app.dialogs.UiHelper.showDialog(context, null,
                                context.getString(R.string.auto_rotate_enabled), context.getString(R.string.ok), null, null);
                }
        }
    }
}
