/*
 * Sizes the preview image to the largest box with the ratioWidth:ratioHeight shape that fits
 * inside the fragment's sizeLayout, then shows the fragment's bitmap stretched to fill that box.
 * It reads the layout's current size, so it gives a useful box only once that layout has been
 * measured.
 */
package app.torrono.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

public final class AspectFitRunnable implements Runnable {
   public final AspectRatioDialogFragment fragment;
   public final float ratioWidth;
   public final float ratioHeight;

   public AspectFitRunnable(AspectRatioDialogFragment fragment, float ratioWidth, float ratioHeight) {
      this.fragment = fragment;
      this.ratioWidth = ratioWidth;
      this.ratioHeight = ratioHeight;
   }

   public final void run() {
      int width = fragment.sizeLayout.getWidth();
      int height = fragment.sizeLayout.getHeight();
      double ratioW = (double)this.ratioWidth;
      double ratioH = (double)this.ratioHeight;
      // fit the preview into the available area while keeping the aspect ratio
      if ((int)((double)width / (ratioW / ratioH)) > height) {
         width = (int)((double)height * (ratioW / ratioH));
         height = (int)((double)height * 1.0D);
      } else {
         height = (int)((double)width / (ratioW / ratioH));
         width = (int)((double)width * 1.0D);
      }

      int[] size = new int[]{width, height};
      ViewGroup.LayoutParams params = fragment.previewView.getLayoutParams();
      params.width = size[0];
      params.height = size[1];
      fragment.previewView.setLayoutParams(params);
      fragment.previewView.setScaleType(ImageView.ScaleType.FIT_XY);
      fragment.previewView.setImageBitmap(fragment.bitmap);
   }
}
