/*
 * Runs one of four deferred actions chosen by kind, each casting target to a different type, so
 * the kind and the target's type must match or the cast throws ClassCastException. Kind 0 swaps
 * the preview images of two rows in the activity's layers list. Kind 1 rewrites the progress
 * dialog message with the two indices. Kinds 2 and 3 pass both indices to the target's listener
 * when one is set.
 */
package app.torrono.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dialogs.UiHelper;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;
import com.google.android.gms.internal.ads.Bf;
import com.google.android.gms.internal.ads.gf;
import com.google.android.gms.internal.ads.hf;
import com.google.android.gms.internal.ads.lf;

import java.util.Locale;

/**
 * Kind codes:
 * 0 — swaps the images of two entries in the editor's object list
 * 1 — shows the progress "index/otherIndex" in a status dialog
 * 2, 3 — forward both indices to the target's listener
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final int index;
    public final int otherIndex;

    public DispatchRunnable(Object target, int index, int otherIndex, int kind) {
        this.kind       = kind;
        this.target     = target;
        this.index      = index;
        this.otherIndex = otherIndex;
    }

    @Override
    public void run() {
        switch (kind) {

            // Only the drawables move between the two rows; the rows themselves keep their places.
            // When index equals otherIndex the swap leaves the image as it was.
            case 0: {
                FlagEditorActivity activity = (FlagEditorActivity) target;
                LinearLayout workflow = activity.findViewById(R.id.layers);
                View parent1 = workflow.getChildAt(index);
                // getChildAt returns null for an index outside the list, so a missing row shows
                // the snackbar and leaves both images untouched.
                if (parent1 == null) {
                    UiHelper.showSnackbarResId(activity, R.string.incompatible_flag_svg, null);
                    return;
                }
                ImageView image1 = parent1.findViewById(R.id.layerPreview);
                View parent2 = workflow.getChildAt(otherIndex);
                if (parent2 == null) {
                    UiHelper.showSnackbarResId(activity, R.string.incompatible_flag_svg, null);
                    return;
                }
                ImageView image2 = parent2.findViewById(R.id.layerPreview);

                Drawable tmp = image1.getDrawable();
                image1.setImageDrawable(image2.getDrawable());
                image2.setImageDrawable(tmp);
                break;
            }

            case 1: {
                FlagListFragment f = (FlagListFragment) target;
                // Locale.US keeps the number formatting fixed whatever the device locale; with
                // index 3 and otherIndex 10 the text ends in 3/10.
                f.progressDialog.setMessage(
                        String.format(Locale.US, "%s (%c) %d/%d",
                                f.getString(R.string.downloading),
                                f.cdnBaseUrl.charAt(12),
                                index, otherIndex));
                break;
            }

            case 2: {
                gf signers = (gf) target;
                hf listener = signers.C;
                // A null listener drops the indices silently, and nothing is reported.
                if (listener != null) {
                    ((lf) listener).j(index, otherIndex);
                }
                break;
            }

            default: { // case 3
                Bf cr = (Bf) target;
                hf listener = cr.s;
                if (listener != null) {
                    ((lf) listener).j(index, otherIndex);
                }
                break;
            }
        }
    }
}
