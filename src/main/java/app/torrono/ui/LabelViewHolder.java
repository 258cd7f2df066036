/*
 * Holds one template row's preview image and title, together with the adapter that created it. A
 * click anywhere on the row goes to a ClickDispatcher built with this holder, code 7 and the
 * adapter.
 */
package app.torrono.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ClickDispatcher;

import com.pelrolix.torrono.R;
import com.google.android.material.textview.MaterialTextView;

public final class LabelViewHolder extends RecyclerView.ViewHolder
{
    public final MaterialTextView label;
    public final FlagListAdapter adapter;
    public final ImageView icon;
    public LabelViewHolder(FlagListAdapter adapter,View view)
    {
        super(view);
        this.adapter=adapter;
        icon=view.findViewById(R.id.preview);
        label=view.findViewById(R.id.title);
        view.setOnClickListener(new ClickDispatcher(this,7,adapter));
    }
}
