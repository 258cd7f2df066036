/*
 * Holds the thumbnail and remove icon of one gallery cell and sends taps on the thumbnail to the
 * GalleryAdapter through a ClickDispatcher.
 */
package app.torrono.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ClickDispatcher;

import com.pelrolix.torrono.R;

public final class FlagViewHolder extends RecyclerView.ViewHolder {
    public final GalleryAdapter adapter;
    public final ImageView thumbnail;
    public final ImageView removeButton;

    public FlagViewHolder(GalleryAdapter galleryAdapter, View view) {
        super(view);
        this.adapter = galleryAdapter;
        ImageView imageView = (ImageView) view.findViewById(R.id.flagView);
        this.thumbnail = imageView;
        this.removeButton = (ImageView) view.findViewById(R.id.removeFlag);
        // Only the thumbnail gets a listener in this constructor.
        imageView.setOnClickListener(new ClickDispatcher(this, 2, galleryAdapter));
    }
}
