/*
 * One listener serves both sliders: the width slider updates fragment.width, any other slider
 * updates fragment.height, and each change redraws the preview with both stored values, whether or
 * not the user moved the slider.
 */
package app.torrono.ui;

import com.google.android.material.slider.Slider;

public final class SliderChangeListener implements Slider.OnChangeListener {
   public final AspectRatioDialogFragment fragment;
   public final Slider widthSlider;

   public SliderChangeListener(AspectRatioDialogFragment fragment, Slider widthSlider) {
      this.fragment = fragment;
      this.widthSlider = widthSlider;
   }

   @Override
   public final void onValueChange(Slider source, float value, boolean fromUser) {
      Slider slider = (Slider)source;
      if (slider == this.widthSlider) {
         fragment.width = slider.getValue();
      } else {
         fragment.height = slider.getValue();
      }

      fragment.updatePreview(fragment.width, fragment.height);
   }
}
