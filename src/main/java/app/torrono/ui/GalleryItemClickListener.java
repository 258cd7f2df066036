/*
 * Handles clicks on a gallery row, with the action chosen by the mode given at construction: 0
 * opens the aspect ratio dialog, 1 the rename dialog, and any other value a popup menu for the
 * saved flag. Each case looks up the item string at the holder's binding position at the moment of
 * the click.
 */
package app.torrono.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.pelrolix.torrono.R;

public final class GalleryItemClickListener implements View.OnClickListener {
    public final int mode;
    public final GalleryViewHolder h;

    public GalleryItemClickListener(GalleryViewHolder h, int mode) {
        this.mode = mode;
        this.h = h;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.mode) {
            case 0: {
                // Choose flag size for the selected item
                final Bundle bundle = new Bundle();
                // The position is read at click time, not at bind time, so it follows the item
                // after insertions or removals in the adapter.
                bundle.putString("session", (String) this.h.adapter.items.get(this.h.getBindingAdapterPosition()));
                final AspectRatioDialogFragment dialog = new AspectRatioDialogFragment();
                dialog.setArguments(bundle);
                // The adapter's owner must be a FlagGalleryDrawerActivity, or this cast throws.
                dialog.show(((FlagGalleryDrawerActivity) this.h.adapter.owner).getSupportFragmentManager(), "setFlagSize");
                return;
            }
            case 1: {
                final GalleryAdapter a = this.h.adapter;
                GalleryAdapter.showRenameDialog(a, (String) a.items.get(this.h.getBindingAdapterPosition()));
                return;
            }
            default: {
                final GalleryAdapter a = this.h.adapter;
                final String flagId = (String) a.items.get(this.h.getBindingAdapterPosition());
                final FlagGalleryDrawerActivity activity = (FlagGalleryDrawerActivity) a.owner;
                // The menu XML is inflated into the popup before it is shown.
                final PopupMenu menu = new PopupMenu(activity, v);
                menu.inflate(R.menu.menu_saved_flag);
                // The callback receives the adapter, the flag id and a fixed mode, and acts on the
                // menu item that was picked.
                menu.setOnMenuItemClickListener(new DeleteConfirmCallback(a, flagId, 3));
                menu.show();
                return;
            }
        }
    }
}
