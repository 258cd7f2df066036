/*
 * Watches the Glide load of a font row preview; once the image is ready the row's title is hidden
 * so the picture stands alone, while a failed load leaves the title visible.
 */
package app.torrono.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PreviewImageListener implements RequestListener<Drawable> {
    public final FontItemHolder holder;

    public PreviewImageListener(FontItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide go on with its default failure handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.titleView.setVisibility(View.INVISIBLE);
        // Returning false lets Glide still put the drawable into the target view.
        return false;
    }
}
