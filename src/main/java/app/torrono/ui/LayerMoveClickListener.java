/*
 * Handles a layer row's buttons. Mode 0 moves the item one place up in the adapter's list, and any
 * other mode flips its visibility and rebinds the row.
 */
package app.torrono.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public final class LayerMoveClickListener implements View.OnClickListener {
    public final LayerViewHolder holder;
    public final int mode;
    public LayerMoveClickListener(LayerViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                int position = holder.getBindingAdapterPosition();
                // Position 0 cannot move up, and this check also skips RecyclerView.NO_POSITION,
                // which is -1.
                if (position > 0) {
                    FontListAdapter adapter = holder.adapter;
                    ArrayList items = adapter.items;
                    int previous = position - 1;
                    Collections.swap(items, position, previous);
                    FontListAdapter updateCallback = adapter;
                    updateCallback.notifyItemMoved(position, previous);
                    // When the item reaches the top, both swapped rows are rebound as well as
                    // moved, so content bound for their old positions is refreshed.
                    if(position == 1){
                        updateCallback.notifyItemChanged(previous);
                        updateCallback.notifyItemChanged(position);
                    }
                }
                break;
            }
            default: {
                int position = holder.getBindingAdapterPosition();
                FontListAdapter adapter = holder.adapter;
                LayerItem item = (LayerItem) adapter.items.get(position);
                item.visible = !item.visible;
                adapter.notifyItemChanged(position);
                break;
            }
        }

    }
}
