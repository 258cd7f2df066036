/*
 * Callback for a script evaluation: once any result arrives, it asks the page to refresh the
 * preview of the listener's object and then resets the activity's canvas. The value it receives is
 * ignored, and both kind branches send the same updateObjectPreview call.
 */
package app.torrono.ui;

import android.webkit.ValueCallback;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;

public final class PreviewCallback implements ValueCallback {
   public final int kind;
   public final TransformClickListener listener;

   public PreviewCallback(TransformClickListener listener, int kind) {
      this.kind = kind;
      this.listener = listener;
   }

   public final void refreshPreview() {
      int kind = this.kind;
      switch(kind){
         case 0:
            JsBridge bridge = listener.activity.bridge;
            bridge.startCall("updateObjectPreview");
            bridge.appendInt(listener.objectId);
            // resetCanvas runs right after the call is issued, without waiting for any reply,
            // since no callback is passed.
            bridge.evaluate(null);
            FlagEditorActivity.resetCanvas(listener.activity);
            return;
         default:
            JsBridge defaultBridge = listener.activity.bridge;
            defaultBridge.startCall("updateObjectPreview");
            defaultBridge.appendInt(listener.objectId);
            defaultBridge.evaluate(null);
            FlagEditorActivity.resetCanvas(listener.activity);
      }

   }

   public final void onReceiveValue(Object value) {
      this.refreshPreview();
   }
}
