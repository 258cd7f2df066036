/*
 * On the Done key of a size field, hides the keyboard, drops focus and posts a TaskRunnable to the
 * fragment's preview view so it runs after this event. Returning true consumes the action; other
 * editor actions return false so the default handling still runs.
 */
package app.torrono.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;


public final class SoftInputDismissListener implements TextView.OnEditorActionListener {
   public final AspectRatioDialogFragment fragment;

   public SoftInputDismissListener(AspectRatioDialogFragment fragment) {
      this.fragment = fragment;
   }

   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
         Context context = fragment.requireActivity();
         ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
         view.clearFocus();
         fragment.previewView.post(new TaskRunnable(1, this));
         return true;
      } else {
         return false;
      }
   }
}
