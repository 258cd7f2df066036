/*
 * Runs when a script evaluation finishes and ignores the value it receives. When notify is set, it
 * asks the page to update the preview of the object at index and then saves a history entry.
 * Otherwise it does nothing.
 */
package app.torrono.ui;

import android.webkit.ValueCallback;

import com.pelrolix.torrono.FlagEditorActivity;

public final class ObjectPreviewCallback implements ValueCallback
{
    public final FlagEditorActivity activity;
    public final boolean notify;
    public final int index;
    public ObjectPreviewCallback(FlagEditorActivity activity,boolean refresh,int objectIndex)
    {
        this.activity=activity;
        this.notify=refresh;
        this.index=objectIndex;
    }
    @Override
    public final void onReceiveValue(Object value)
    {
        if(notify)
        {
            activity.bridge.startCall("updateObjectPreview");
            activity.bridge.appendInt(index);
            // No callback is passed, so nothing runs when this preview update returns.
            activity.bridge.evaluate(null);
            activity.bridge.saveHistory();
        }
    }
}
