package app.torrono.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.UiHelper;
import app.storage.StorageUtils;

import com.pelrolix.torrono.App;

import java.io.File;
import java.io.IOException;

/**
 * A tap on an A-emblem. A collected one (a file of its name in aemblem_collected/) is handed to
 * the fragment's listener with 1, to be added to the flag. Any other one costs one credit of
 * reward/count.txt: it is then collected and handed on with 1 too; without a credit the listener
 * gets -1 (the no-credit message).
 */
public final class AEmblemClickListener implements View.OnClickListener {

    public final FlagViewHolder holder;
    public final GalleryAdapter adapter;

    public AEmblemClickListener(FlagViewHolder holder, GalleryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        GalleryFragment fragment = (GalleryFragment) adapter.owner;
        if (position == RecyclerView.NO_POSITION || fragment.emblemStore == null) {
            return;
        }
        String name = (String) adapter.items.get(position);
        File collected = new File(App.getInstance().getFilesDir(), "aemblem_collected/" + name);
        if (!collected.exists()) {
            int credits = StorageUtils.readRewardCount();
            if (credits <= 0) {
                fragment.emblemStore.onColorSelected(-1, name);
                return;
            }
            try {
                StorageUtils.prepareFile(collected);
                collected.createNewFile();
                StorageUtils.writeRewardCount(credits - 1);
            } catch (IOException e) {
                UiHelper.showSnackbarResId(view.getContext(), 2131820821, null);
                return;
            }
        }
        fragment.emblemStore.onColorSelected(1, name);
    }
}
