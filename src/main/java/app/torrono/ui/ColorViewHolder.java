package app.torrono.ui;

import android.view.View;
import android.widget.ImageView;

import com.pelrolix.torrono.R;

import clicks.DispatchClickListener;
import recycler.ItemHolder;

public final class ColorViewHolder extends ItemHolder {
    public final ColorAdapter adapter;
    public final ImageView button;
    public ColorViewHolder(ColorAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        button = view.findViewById(R.id.colorPreview);
        // One listener per holder, carrying code 4 and the adapter to the shared dispatch
        // listener.
        button.setOnClickListener(new DispatchClickListener(this, 4, adapter));
    }
}
