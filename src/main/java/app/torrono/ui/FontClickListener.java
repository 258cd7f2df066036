package app.torrono.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolix.torrono.FontSelectActivity;

/**
 * A tap on a font row: the font picker returns the text object's idx and the row's family.
 */
public final class FontClickListener implements View.OnClickListener {

    public final FontItemHolder holder;
    public final FontListAdapter adapter;

    public FontClickListener(FontItemHolder holder, FontListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        FontSelectActivity activity = (FontSelectActivity) adapter.host;
        Intent result = new Intent();
        result.putExtra("idx", activity.getIntent().getIntExtra("idx", -1));
        result.putExtra("family", ((FontEntry) adapter.items.get(position)).family);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
