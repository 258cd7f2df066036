/*
 * Carries out the answer to the confirm dialogs for one saved flag, found by key, and forwards
 * that flag's popup-menu clicks. Only index 1 acts. Delete and duplicate reload the saved list
 * from storage and then refresh the gallery, while a rename only refreshes it. File errors on
 * duplicate and rename end in an error snackbar on the gallery activity.
 */
package app.torrono.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.pelrolix.torrono.R;

import java.io.File;
import java.io.IOException;

import app.dialogs.ColorSelectListener;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.ui.alert.ActionBarDelegate;

// Confirm callbacks for a saved flag; each one refreshes the gallery afterwards.
// action: 0=delete its folder, 1=duplicate it, 2=rename (writes name.txt), 3=item of the popup menu
public final class DeleteConfirmCallback implements ColorSelectListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Picks the branch in onColorSelected; any value other than 0 and 1 takes the rename path.
     */
    private final int action;
    public final String key;
    /**
     * Its owner field is cast to the gallery activity to reach the gallery adapter and to show
     * snackbars.
     */
    public final GalleryAdapter owner;

    public DeleteConfirmCallback(GalleryAdapter owner, String key, int action) {
        this.action = action;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onColorSelected(int selectedIndex, String text) {
        switch (action) {
            case 0:
                if (selectedIndex == 1) {
                    File dir = StorageUtils.fileInDir(StorageUtils.getSavedDir(key));
                    // listFiles returns null when the folder is missing or unreadable, hence the
                    // check. Only direct entries are removed, and dir.delete succeeds only once
                    // the folder is empty.
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                    dir.delete();
                    // The list must be reloaded before notifyDataSetChanged, or the adapter would
                    // redraw the removed flag.
                    owner.loadSavedFlags();
                    FlagGalleryDrawerActivity activity = (FlagGalleryDrawerActivity) owner.owner;
                    activity.galleryAdapter.notifyDataSetChanged();
                    break;
                }
                break;

            case 1:
                if (selectedIndex == 1) {
                    try {
                        // If the copy fails, a snackbar is shown and neither the reload nor
                        // the refresh happens.
                        StorageUtils.duplicateFlag(key);
                        owner.loadSavedFlags();
                        FlagGalleryDrawerActivity activity = (FlagGalleryDrawerActivity) owner.owner;
                        activity.galleryAdapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiHelper.showSnackbarResId((FlagGalleryDrawerActivity) owner.owner, R.string.error_on_file, null);
                    }
                    break;
                }
                break;
            default:
                if (selectedIndex == 1 && text != null && text.length() > 0) {
                    try {
                        // The path is the flag's saved-folder string with name.txt appended. Null
                        // or empty text skips the write entirely.
                        StringBuilder sb = new StringBuilder(StorageUtils.getSavedDir(key));
                        sb.append("name.txt");
                        StorageUtils.writeText(sb.toString(), text);
                        FlagGalleryDrawerActivity activity = (FlagGalleryDrawerActivity) owner.owner;
                        activity.galleryAdapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiHelper.showSnackbarResId((FlagGalleryDrawerActivity) owner.owner, R.string.error_on_file, null);
                    }
                    break;
                }
                break;
        }
    }

    // the popup menu of the row (action 3): rename, duplicate or delete, handled by ActionBarDelegate kind 3
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Builds a fresh kind-3 delegate around this object on each click, passes null as the
        // first argument and returns its result.
        return new ActionBarDelegate(3, this).onMenuItemSelected(null, item);
    }
}
