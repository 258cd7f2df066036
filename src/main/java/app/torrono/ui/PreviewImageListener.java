package app.torrono.ui;

import android.graphics.drawable.Drawable;

/**
 * Once the preview image loads, the title is hidden with INVISIBLE, which keeps its layout space.
 */
public final class PreviewImageListener implements m1.e_2 {
    public final FontItemHolder holder;

    public PreviewImageListener(FontItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void a(n1.e_2 target) {
    }

    @Override
    public final void b(Object resource, n1.e_2 target) {
        Drawable drawable = (Drawable) resource;
        this.holder.titleView.setVisibility(4);
    }
}
