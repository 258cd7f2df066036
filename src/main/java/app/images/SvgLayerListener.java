/*
 * Glide listener for SVG thumbnails that sets the image view's layer type according to the load
 * result.
 */
package app.images;

import android.graphics.drawable.PictureDrawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * A PictureDrawable cannot be drawn on a hardware layer, so the SVG thumbnail's view is switched
 * to a software layer; the result is still handed on to the target.
 */
public final class SvgLayerListener implements RequestListener<PictureDrawable> {

    /**
     * On failure the layer type goes back to none, so a view reused for a failed load does not
     * keep the software layer.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_NONE, null);
        // Returning false lets Glide carry on with its usual handling, so the target still shows
        // the error or the picture.
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return false;
    }
}
