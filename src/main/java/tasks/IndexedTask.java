/*
 * Removes one child, by position, from the editor's layers container when run, looking the
 * container up at that moment.
 */
package tasks;

import android.view.ViewGroup;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;

/**
 * Posted by JsBridge.jsRemoveObject: removes the thumbnail of the removed object from the layer
 * strip, so the later thumbnails move down one place as the page's objects do (kind 2, the only
 * one the app uses).
 */
public final class IndexedTask implements Runnable {
    public final FlagEditorActivity activity;
    public final int index;
    public final int kind;

    public IndexedTask(FlagEditorActivity activity, int index, int kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        ViewGroup layers = activity.findViewById(R.id.layers);
        // An index at or past the child count is skipped, so a removal for an object that has no
        // thumbnail does nothing instead of throwing.
        if (index < layers.getChildCount()) {
            layers.removeViewAt(index);
        }
    }
}
