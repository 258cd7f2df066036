package app.torrono.ui;

import android.view.View;

import app.dialogs.FlagUtils;
import app.storage.StorageUtils;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import balloon.Balloon;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Kind codes:
 * 0 — opens the store page for a review, records it and dismisses the dialog
 * 1 — runs a snackbar action and dismisses the snackbar
 * 2 — balloon click, dismisses the balloon when its settings ask for it
 * 3 — balloon click without further action
 */
public final class MultiActionListener implements View.OnClickListener {

    /**
     * The types of owner and target depend on kind. A mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final Object target;

    public MultiActionListener(Object owner, int kind, Object target) {
        this.kind   = kind;
        this.owner  = owner;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                FlagGalleryDrawerActivity activity = (FlagGalleryDrawerActivity) this.owner;
                AlertDialog dialog = (AlertDialog) this.target;
                // Order: store page, then the "review.done" marker, then dismiss. An IOException
                // skips every later step.
                try {
                    FlagUtils.openAppStorePage(activity);
                    StorageUtils.writeText("review.done", "reviewed");
                    dialog.dismiss();
                } catch (IOException e) {
                    // the dialog stays open
                }
                break;
            }
            case 1: {
                Snackbar snackbar = (Snackbar) this.owner;
                View.OnClickListener listener = (View.OnClickListener) this.target;
                // The wrapped action runs before the snackbar is dismissed.
                listener.onClick(v);
                snackbar.dismiss();
                break;
            }
            case 2: {
                // target must be a Balloon for kind 2.
                Intrinsics.checkNotNull(owner);
                Balloon balloon = (Balloon) this.target;
                if (balloon.o.w) {
                    balloon.i();
                }
                break;
            }
            default: { // case 3
                Intrinsics.checkNotNull(owner);
                break;
            }
        }
    }

}
