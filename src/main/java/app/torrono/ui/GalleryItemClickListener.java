package app.torrono.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.inflater.MenuXmlInflater;
import app.menu.MenuDismissHandler;
import app.menu.MenuModel;
import app.menu.MenuPopup;
import app.ui.alert.ActionBarDelegate;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.google.android.gms.internal.ads.Ys;

/**
 * One click handler for the three controls of a gallery row. Mode 0 is the thumbnail, 1 is the
 * name, and any other value is the menu button, as wired in GalleryViewHolder.
 */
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
                // The flag id is read from the adapter list at click time, so it matches the row's
                // current position, not the position at construction.
                bundle.putString("session", (String) this.h.adapter.items.get(this.h.getItemPosition()));
                final AspectRatioDialogFragment dialog = new AspectRatioDialogFragment();
                dialog.P(bundle);
                dialog.U(((FlagGalleryDrawerActivity) this.h.adapter.owner).F.c(), "setFlagSize");
                return;
            }
            case 1: {
                final GalleryAdapter a = this.h.adapter;
                GalleryAdapter.showCategoryDialog(a, (String) a.items.get(this.h.getItemPosition()));
                return;
            }
            default: {
                final GalleryAdapter a = this.h.adapter;
                final String flagId = (String) a.items.get(this.h.getItemPosition());
                final FlagGalleryDrawerActivity activity = (FlagGalleryDrawerActivity) a.owner;
                // The popup is put together by hand. The menu XML is inflated into the model
                // before the popup is shown.
                final Ys menu = new Ys(0, 0);
                menu.n = activity;
                menu.p = v;
                final MenuModel menuModel = new MenuModel(activity);
                menu.o = menuModel;
                menuModel.callback = new ActionBarDelegate(3, menu);
                final MenuPopup popup = new MenuPopup(2130969512, 0, activity, v, menuModel, false);
                menu.q = popup;
                popup.gravity = 0;
                popup.dismissListener = new MenuDismissHandler(1, menu);
                new MenuXmlInflater((Context) menu.n).inflate(2131623940, (MenuModel) menu.o);
                menu.r_3 = new GalleryMenuItemListener(a, flagId, 3);
                final MenuPopup shownPopup = (MenuPopup) menu.q;
                // A popup that is already showing is left alone, so a second tap does not open
                // another.
                if (!shownPopup.isShowing()) {
                    if (shownPopup.anchor == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    shownPopup.showPopup(0, 0, false, false);
                }
                return;
            }
        }
    }
}
