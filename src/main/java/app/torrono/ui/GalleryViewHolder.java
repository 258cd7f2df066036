/*
 * Holds the views of one gallery row and wires the thumbnail, the name and the menu button to
 * click listeners with modes 0, 1 and 2.
 */
package app.torrono.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pelrolix.torrono.R;

public final class GalleryViewHolder extends RecyclerView.ViewHolder {
    public final GalleryAdapter adapter;

    public final ImageView thumbnail;
    public final MaterialTextView nameView;

    public GalleryViewHolder(GalleryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        this.thumbnail = view.findViewById(R.id.saved_flag_image);
        this.nameView = view.findViewById(R.id.saved_flag_name);

        final MaterialButton buttonMenu = view.findViewById(R.id.saved_flag_more);

        // The name view's background must be a ColorDrawable; its RGB is kept and the alpha set to
        // 0x80, so 0xFF336699 becomes 0x80336699 for the menu button.
        final int backgroundColor = ((ColorDrawable) this.nameView.getBackground()).getColor() & 0xffffff;
        buttonMenu.setBackgroundColor(0x80000000 | backgroundColor);

        this.thumbnail.setOnClickListener(new GalleryItemClickListener(this, 0));
        this.nameView.setOnClickListener(new GalleryItemClickListener(this, 1));
        buttonMenu.setOnClickListener(new GalleryItemClickListener(this, 2));
    }
}
