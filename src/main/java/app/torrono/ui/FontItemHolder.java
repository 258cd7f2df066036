/*
 * Holds the title and preview views of one font list row and sends taps anywhere on the row to a
 * shared click dispatcher under code 5, passing this holder together with its owning adapter.
 */
package app.torrono.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ClickDispatcher;

import com.pelrolix.torrono.R;
import com.google.android.material.textview.MaterialTextView;

public final class FontItemHolder extends RecyclerView.ViewHolder {
    public final FontListAdapter adapter;

    public final MaterialTextView titleView;

    public final ImageView iconView;

    public FontItemHolder(FontListAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        this.titleView = (MaterialTextView) root.findViewById(R.id.font_title);
        this.iconView = (ImageView) root.findViewById(R.id.font_preview);
        root.setOnClickListener(new ClickDispatcher(this, 5, adapter));
    }
}
