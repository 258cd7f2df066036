/*
 * Shared click listener for a few buttons. kind selects the branch and how target is cast, and
 * kinds other than 7 and 8 do nothing.
 */
package app.ui.alert;

import android.view.View;

import app.torrono.ui.FlagListFragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Click handlers whose meaning depends on kind; target is cast per kind.
 * 7 — "next" button of the template list's download card: downloads the missing templates (target
 *     is the FlagListFragment).
 * 8 — action button of UiHelper.showActionSnackbar: dismisses the snackbar (target).
 */
public final class ActionCallback implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 7:
                FlagListFragment.showLoadingDialog((FlagListFragment) target);
                break;
            // The snackbar is passed in as target so that its own button can close it.
            case 8:
                ((Snackbar) target).dismiss();
                break;
        }
    }
}
