package app.torrono.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import recycler.ItemObservable;

/**
 * Mode 0 moves a layer up one row. Any other mode toggles that layer's visibility.
 */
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
                int position = holder.getPosition();
                // The row at position 0 is already on top, so there is nothing to move.
                if (position > 0) {
                    LayerAdapter adapter = holder.adapter;
                    ArrayList items = adapter.items;
                    int previous = position - 1;
                    Collections.swap(items, position, previous);
                    ItemObservable updateCallback = adapter.observer;
                    // Swaps the list entries first, then reports the move, so the data matches the
                    // announced order.
                    updateCallback.notifyMoved(position, previous);
                    // Only a move into the first row also rebinds both rows. A move notification
                    // by itself does not rebind row contents.
                    if(position == 1){
                        updateCallback.notifyChanged(previous);
                        updateCallback.notifyChanged(position);
                    }
                }
                break;
            }
            default: {
                int position = holder.getPosition();
                LayerAdapter adapter = holder.adapter;
                LayerItem item = (LayerItem) adapter.items.get(position);
                item.visible = !item.visible;
                adapter.observer.notifyChanged(position);
                break;
            }
        }

    }
}
