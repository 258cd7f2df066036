/*
 * Routes clicks from several list rows and dialog buttons through one listener class. The code
 * picks the branch and decides how holder and arg are cast, so a ClickDispatcher built with a code
 * that does not match its holder's type throws ClassCastException on click. Row branches read the
 * holder's current adapter position at click time and stop at NO_POSITION, which a row has while
 * it is being removed or rebound. Results go back through each owner's ColorSelectListener or, for
 * the font list, as an activity result.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ColorSelectListener;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.torrono.ui.AspectRatioDialogFragment;
import app.torrono.ui.ColorViewHolder;
import app.torrono.ui.FlagListAdapter;
import app.torrono.ui.FlagViewHolder;
import app.torrono.ui.FontEntry;
import app.torrono.ui.FontItemHolder;
import app.torrono.ui.FontListAdapter;
import app.torrono.ui.GalleryAdapter;
import app.torrono.ui.GalleryFragment;
import app.torrono.ui.GridDialogFragment;
import app.torrono.ui.LabelViewHolder;
import app.torrono.ui.ProgressGridFragment;
import app.torrono.ui.ThumbnailViewHolder;

import com.pelrolix.torrono.App;
import com.pelrolix.torrono.FontSelectActivity;

import java.io.File;
import java.io.IOException;
import com.pelrolix.torrono.R;

/**
 * Click handlers whose meaning depends on code; holder and arg are cast per code.
 * 2 — A-emblem of FlagViewHolder, arg GalleryAdapter: a collected one (a file of its name in
 *     aemblem_collected/) goes to the fragment's listener with 1; any other costs one credit of
 *     reward/count.txt, is collected and handed on with 1; without a credit the listener gets -1.
 * 4 — emblem of ColorViewHolder, arg GalleryAdapter: its asset path goes to the grid fragment's listener.
 * 5 — font row of FontItemHolder, arg FontListAdapter: the picker returns the text's idx and the family.
 * 6 — shape thumbnail of ThumbnailViewHolder, arg GalleryAdapter: closes the grid, hands on the file name.
 * 7 — template row of LabelViewHolder, arg FlagListAdapter: hands the template, as JSON, to the listener.
 * 8 — preset ratio button of AspectRatioDialogFragment (holder): arg is "height:width", e.g. "1:2";
 *     the size becomes that ratio with the longer side 100 and the preview follows.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final Object holder;
    public final int code;
    public final Object arg;

    public ClickDispatcher(Object holder, int code, Object arg) {
        this.holder = holder;
        this.code = code;
        this.arg = arg;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 2: {
                int position = ((FlagViewHolder) holder).getAdapterPosition();
                GalleryAdapter adapter = (GalleryAdapter) arg;
                GalleryFragment fragment = (GalleryFragment) adapter.owner;
                // The click is ignored when the row has no position or the fragment has no
                // listener to report to.
                if (position == RecyclerView.NO_POSITION || fragment.emblemStore == null) {
                    return;
                }
                String name = (String) adapter.items.get(position);
                // A collected emblem is marked only by an empty file; only its existence is
                // checked, never its contents.
                File collected = new File(App.getInstance().getFilesDir(), "aemblem_collected/" + name);
                // An emblem that is already collected skips the credit check, so opening it again
                // never costs a second credit.
                if (!collected.exists()) {
                    int credits = StorageUtils.readRewardCount();
                    // Zero and negative counts both mean no credit; -1 tells the listener the
                    // emblem could not be unlocked.
                    if (credits <= 0) {
                        fragment.emblemStore.onColorSelected(-1, name);
                        return;
                    }
                    try {
                        // The marker file is created before the count is lowered, so if creating
                        // it fails the credit is not spent.
                        StorageUtils.prepareFile(collected);
                        collected.createNewFile();
                        StorageUtils.writeRewardCount(credits - 1);
                    } catch (IOException e) {
                        UiHelper.showSnackbarResId(v.getContext(), R.string.error_generic, null);
                        return;
                    }
                }
                fragment.emblemStore.onColorSelected(1, name);
                break;
            }
            case 4: {
                int position = ((ColorViewHolder) holder).getAdapterPosition();
                GalleryAdapter adapter = (GalleryAdapter) arg;
                ProgressGridFragment fragment = (ProgressGridFragment) adapter.owner;
                if (position == RecyclerView.NO_POSITION || fragment.adapter == null) {
                    return;
                }
                // Here the row position itself is the first argument, unlike code 2, which passes
                // 1 or -1.
                fragment.adapter.onColorSelected(position, (String) adapter.items.get(position));
                break;
            }
            case 5: {
                int position = ((FontItemHolder) holder).getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                FontListAdapter adapter = (FontListAdapter) arg;
                FontSelectActivity activity = (FontSelectActivity) adapter.host;
                Intent result = new Intent();
                // idx is copied back from the intent that started the picker, -1 if it had none,
                // so the caller can tell which text the family belongs to.
                result.putExtra("idx", activity.getIntent().getIntExtra("idx", -1));
                result.putExtra("family", ((FontEntry) adapter.items.get(position)).family);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                break;
            }
            case 6: {
                int position = ((ThumbnailViewHolder) holder).getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                GalleryAdapter adapter = (GalleryAdapter) arg;
                GridDialogFragment fragment = (GridDialogFragment) adapter.owner;
                // The dialog is dismissed before the listener runs, so it closes even when no
                // listener is set.
                fragment.dismiss();
                ColorSelectListener listener = fragment.listener;
                if (listener != null) {
                    listener.onColorSelected(position, (String) adapter.items.get(position));
                }
                break;
            }
            case 7: {
                int position = ((LabelViewHolder) holder).getAdapterPosition();
                FlagListAdapter adapter = (FlagListAdapter) arg;
                if (position == RecyclerView.NO_POSITION || adapter.listener == null) {
                    return;
                }
                // visibleFlags is indexed by the adapter position, so the position refers to the
                // currently shown rows.
                adapter.listener.onColorSelected(position, ((SvgTemplate) adapter.visibleFlags.get(position)).toJson());
                break;
            }
            case 8: {
                AspectRatioDialogFragment fragment = (AspectRatioDialogFragment) holder;
                // Only the first two parts are read. A string without ':' throws
                // ArrayIndexOutOfBoundsException, and a part that is not a number throws
                // NumberFormatException.
                String[] ratio = ((String) arg).split(":");
                float height = Float.parseFloat(ratio[0]);
                float width = Float.parseFloat(ratio[1]);
                // Example "1:2": height 1, width 2, scale 100/2 = 50, so width becomes 100 and
                // height 50. "3:2" gives height 100 and width about 66.67.
                float scale = 100.0f / Math.max(width, height);
                fragment.width = width * scale;
                fragment.height = height * scale;
                fragment.updatePreview(fragment.width, fragment.height);
                break;
            }
        }
    }
}
