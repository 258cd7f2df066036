package app.torrono.ui;

import android.view.ViewGroup;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;

/**
 * Posted by JsBridge.jsRemoveObject: removes the thumbnail of the removed object from the layer
 * strip, so the later thumbnails move down one place as the page's objects do.
 */
public final class IndexedTask implements Runnable {
    public final FlagEditorActivity activity;
    public final int index;

    public IndexedTask(FlagEditorActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        ViewGroup layers = activity.findViewById(R.id.layers);
        if (index < layers.getChildCount()) {
            layers.removeViewAt(index);
        }
    }
}
