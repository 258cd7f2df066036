package app.torrono.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.SvgTemplate;

/**
 * A tap on a template row: hands the row's template, as JSON, to the adapter's listener (the size
 * dialog of the template gallery, or the result of the emblem gallery).
 */
public final class TemplateClickListener implements View.OnClickListener {

    public final LabelViewHolder holder;
    public final FlagListAdapter adapter;

    public TemplateClickListener(LabelViewHolder holder, FlagListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || adapter.listener == null) {
            return;
        }
        adapter.listener.onColorSelected(position, ((SvgTemplate) adapter.visibleFlags.get(position)).toJson());
    }
}
