/*
 * Applies a typed width and height from the aspect ratio dialog when its button is pressed. It
 * hides the keyboard, reads both fields into the fragment, replaces out-of-range sizes with the
 * defaults and then posts a TaskRunnable to the preview view.
 */
package app.torrono.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.dialogs.UiHelper;

import com.google.android.material.textfield.TextInputEditText;

import com.pelrolix.torrono.R;

public final class SizeDialogClickListener implements DialogInterface.OnClickListener {
   public final AspectRatioDialogFragment fragment;
   public final TextInputEditText heightInput;
   public final TextInputEditText widthInput;
   public final int defaultWidth;
   public final int defaultHeight;

   public SizeDialogClickListener(AspectRatioDialogFragment fragment, TextInputEditText heightInput, TextInputEditText widthInput, int defaultWidth, int defaultHeight) {
      this.fragment = fragment;
      this.heightInput = heightInput;
      this.widthInput = widthInput;
      this.defaultWidth = defaultWidth;
      this.defaultHeight = defaultHeight;
   }

   /**
    * The loop ends on the height field if it has focus, otherwise on the width field, and the
    * keyboard is hidden from that field's window. The which argument is reused as the loop
    * counter, so the pressed button is not checked.
    */
   public final void onClick(DialogInterface dialog, int which) {
      Context context = fragment.requireActivity();
      which = 0;

      View focused;
      while(true) {
         if (which >= 1) {
            focused = this.widthInput;
            break;
         }

         if (this.heightInput.hasFocus()) {
            focused = this.heightInput;
            break;
         }

         ++which;
      }

      ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
      focused.clearFocus();
      fragment.width = 0.0F;
      fragment.height = 0.0F;

      // Any parse failure, such as an empty field or a decimal like 2.5, sets both sizes to 0, and
      // the check below then turns them into the defaults.
      try {
         fragment.width = (float)Integer.parseInt(this.widthInput.getText().toString());
         fragment.height = (float)Integer.parseInt(this.heightInput.getText().toString());
      } catch (Exception e) {
         fragment.height = 0.0F;
         fragment.width = 0.0F;
      }

      float width = fragment.width;
      float height = fragment.height;
      // fall back to the defaults for empty, too large or too stretched sizes
      if (width == 0.0F || height == 0.0F || width > 100.0F || height > 100.0F || width / height > 3.4F || height / width > 3.4F) {
         width = (float)this.defaultWidth;
         fragment.width = width;
         height = (float)this.defaultHeight;
         fragment.height = height;
         this.widthInput.setText(String.valueOf(this.defaultWidth));
         this.heightInput.setText(String.valueOf(this.defaultHeight));
         UiHelper.showSnackbarResId(fragment.requireActivity(), R.string.invalid_size, null);
      }

      // Posting queues the runnable on the UI thread behind the current click, so it runs after
      // the sizes and focus above are settled.
      fragment.previewView.post(new TaskRunnable(2, this));
   }
}
