package app.torrono.ui;

import android.view.View;
import android.widget.ImageView;

import com.pelrolix.torrono.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final GalleryAdapter adapter;
    public final ImageView button;
    public ColorViewHolder(GalleryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        button = view.findViewById(R.id.colorPreview);
        // One listener per holder, with the adapter.
        button.setOnClickListener(new EmblemClickListener(this, adapter));
    }
}
