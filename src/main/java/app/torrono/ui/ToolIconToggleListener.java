/*
 * Swaps the icons of six scale buttons between plain and checked drawables whenever the watched
 * toggle changes, so the buttons mirror its state. The icon each button gets is fixed by its
 * position in the constructor: scale up, scale Y up, scale X up, scale down, scale Y down, scale X
 * down. Callers must therefore pass the buttons in that order.
 */
package app.torrono.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.button.MaterialButton;
import com.pelrolix.torrono.R;

public final class ToolIconToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final FlagEditorActivity activity;
   public final MaterialButton firstButton;
   public final MaterialButton secondButton;
   public final MaterialButton thirdButton;
   public final MaterialButton fourthButton;
   public final MaterialButton fifthButton;
   public final MaterialButton sixthButton;

   public ToolIconToggleListener(FlagEditorActivity activity, MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton, MaterialButton fourthButton, MaterialButton fifthButton, MaterialButton sixthButton) {
      this.activity = activity;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.fourthButton = fourthButton;
      this.fifthButton = fifthButton;
      this.sixthButton = sixthButton;
   }

   /**
    * The toggled button itself is not used; checked alone decides all six icons, so checked true
    * gives every button its _checked variant. Each drawable is loaded again from the activity on
    * every change.
    */
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      Context context = this.activity;
      Drawable icon;
      if (checked) {
         icon = context.getDrawable(R.drawable.ic_scale_up_checked);
      } else {
         icon = context.getDrawable(R.drawable.ic_scale_up);
      }

      this.firstButton.setIcon(icon);
      if (checked) {
         icon = context.getDrawable(R.drawable.ic_scale_y_up_checked);
      } else {
         icon = context.getDrawable(R.drawable.ic_scale_y_up);
      }

      this.secondButton.setIcon(icon);
      if (checked) {
         icon = context.getDrawable(R.drawable.ic_scale_x_up_checked);
      } else {
         icon = context.getDrawable(R.drawable.ic_scale_x_up);
      }

      this.thirdButton.setIcon(icon);
      if (checked) {
         icon = context.getDrawable(R.drawable.ic_scale_down_checked);
      } else {
         icon = context.getDrawable(R.drawable.ic_scale_down);
      }

      this.fourthButton.setIcon(icon);
      if (checked) {
         icon = context.getDrawable(R.drawable.ic_scale_y_down_checked);
      } else {
         icon = context.getDrawable(R.drawable.ic_scale_y_down);
      }

      this.fifthButton.setIcon(icon);
      if (checked) {
         icon = context.getDrawable(R.drawable.ic_scale_x_down_checked);
      } else {
         icon = context.getDrawable(R.drawable.ic_scale_x_down);
      }

      this.sixthButton.setIcon(icon);
   }
}
