package app.torrono.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ColorSelectListener;

/**
 * A tap on a shape thumbnail: closes the shape grid and hands the file name (e.g. "star.svg") to
 * the grid's listener.
 */
public final class ThumbnailClickListener implements View.OnClickListener {

    public final ThumbnailViewHolder holder;
    public final GalleryAdapter adapter;

    public ThumbnailClickListener(ThumbnailViewHolder holder, GalleryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridDialogFragment fragment = (GridDialogFragment) adapter.owner;
        fragment.dismiss();
        ColorSelectListener listener = fragment.listener;
        if (listener != null) {
            listener.onColorSelected(position, (String) adapter.items.get(position));
        }
    }
}
