/*
 * Holds one gallery cell's thumbnail and the GalleryAdapter that created it. A click anywhere on
 * the cell goes to a ClickDispatcher built with this holder, code 6 and the adapter.
 */
package app.torrono.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ClickDispatcher;

import com.pelrolix.torrono.R;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView thumbnail;
    public final GalleryAdapter adapter;
    public ThumbnailViewHolder(GalleryAdapter adapter,View view)
    {
        super(view);
        this.adapter=adapter;
        thumbnail=view.findViewById(R.id.thumb);
        view.setOnClickListener(new ClickDispatcher(this,6,adapter));
    }
}
