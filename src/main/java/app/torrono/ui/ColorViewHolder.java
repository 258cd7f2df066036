/*
 * Holds one colour preview of GalleryAdapter. A click on the preview goes through ClickDispatcher
 * with code 4, carrying the adapter so the handler can reach it.
 */
package app.torrono.ui;

import android.view.View;
import android.widget.ImageView;

import com.pelrolix.torrono.R;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ClickDispatcher;

public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final GalleryAdapter adapter;
    public final ImageView button;
    public ColorViewHolder(GalleryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        button = view.findViewById(R.id.colorPreview);
        button.setOnClickListener(new ClickDispatcher(this, 4, adapter));
    }
}
