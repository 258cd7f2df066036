/*
 * Handles the Done key on a width or height field of an object editor. It first normalises both
 * fields, then sends the edited value to the page's script through the activity's JsBridge as
 * setObjectWidth or setObjectHeight. The call carries the object index, the new size and whether
 * the ratio switch is on, and its reply goes to a ResultCallback built with this listener.
 */
package app.torrono.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.dialogs.FlagUtils;
import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

public final class DimensionEditorListener implements TextView.OnEditorActionListener {
   public final FlagEditorActivity activity;
   public final TextInputEditText widthInput;
   public final float widthValue;
   public final TextInputEditText heightInput;
   public final float heightValue;
   public final int objectIndex;
   public final MaterialSwitch ratioSwitch;

   public DimensionEditorListener(FlagEditorActivity activity, TextInputEditText widthInput, float widthValue, TextInputEditText heightInput, float heightValue, int objectIndex, MaterialSwitch ratioSwitch) {
      this.activity = activity;
      this.widthInput = widthInput;
      this.widthValue = widthValue;
      this.heightInput = heightInput;
      this.heightValue = heightValue;
      this.objectIndex = objectIndex;
      this.ratioSwitch = ratioSwitch;
   }

   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
         // Both fields are rewritten with the text that FlagUtils.clampFloatInput returns for
         // them, using the stored widthValue and heightValue, even though only one of the two
         // values is sent.
         TextInputEditText input = this.widthInput;
         String text = FlagUtils.clampFloatInput(input, 0.0F, 0.0F, this.widthValue);
         input.setText(text);
         input = this.heightInput;
         text = FlagUtils.clampFloatInput(input, 0.0F, 0.0F, this.heightValue);
         input.setText(text);
         float size;
         String command;
         // Only the width field counts as a width edit; any other view this listener is attached
         // to sends a height.
         if (view == this.widthInput) {
            size = Float.parseFloat(this.widthInput.getText().toString());
            command = "setObjectWidth";
         } else {
            size = Float.parseFloat(this.heightInput.getText().toString());
            command = "setObjectHeight";
         }

         JsBridge bridge = activity.bridge;
         // startCall opens the call, and the arguments must be appended in the order index, size,
         // ratio flag before evaluate is called.
         bridge.startCall(command);
         bridge.appendInt(this.objectIndex);
         bridge.appendFloat(size);
         bridge.appendBoolean(this.ratioSwitch.isChecked());
         ResultCallback callback = new ResultCallback(10, this);
         bridge.evaluate(callback);
         // The keyboard is hidden after the call is queued. The result arrives later through
         // ResultCallback.
         FlagEditorActivity.hideKeyboard(activity, view);
         return true;
      } else {
         // Other editor actions return false, so the field's default handling still runs.
         return false;
      }
   }
}
