package app.torrono.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on an emblem of the emblem grid: hands its asset path (e.g. "emblem/shapes/star.svg") to
 * the grid fragment's listener.
 */
public final class EmblemClickListener implements View.OnClickListener {

    public final ColorViewHolder holder;
    public final GalleryAdapter adapter;

    public EmblemClickListener(ColorViewHolder holder, GalleryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        ProgressGridFragment fragment = (ProgressGridFragment) adapter.owner;
        if (position == RecyclerView.NO_POSITION || fragment.adapter == null) {
            return;
        }
        fragment.adapter.onColorSelected(position, (String) adapter.items.get(position));
    }
}
