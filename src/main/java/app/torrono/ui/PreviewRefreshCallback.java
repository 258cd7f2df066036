/*
 * Runs when a script call from TextEditorActionListener returns, ignoring the returned value. Mode
 * 0 first asks the page to update the preview of the owner's object and then resets the canvas.
 * Any other mode only resets the canvas.
 */
package app.torrono.ui;

import android.webkit.ValueCallback;

import com.pelrolix.torrono.FlagEditorActivity;

public final class PreviewRefreshCallback implements ValueCallback
{
    public final int mode;
    public final TextEditorActionListener owner;
    public PreviewRefreshCallback(TextEditorActionListener owner,int mode)
    {
        this.mode=mode;
        this.owner=owner;
    }
    public final void applyChange()
    {
        // TextEditorActionListener passes mode 0 after a text change and mode 1 after a size
        // change.
        switch(mode)
        {
            case 0:
            {
                // The activity and the index are read from the owner each time this runs.
                owner.activity.bridge.startCall("updateObjectPreview");
                owner.activity.bridge.appendInt(owner.index);
                owner.activity.bridge.evaluate(null);
                FlagEditorActivity.resetCanvas(owner.activity);
                return;
            }
            default:
            {
                FlagEditorActivity.resetCanvas(owner.activity);
            }
        }
    }
    @Override
    public final void onReceiveValue(final Object value)
    {
        switch(mode)
        {
            case 0:
            {
                applyChange();
                return;
            }
            default:
            {
                applyChange();
            }
        }
    }
}
