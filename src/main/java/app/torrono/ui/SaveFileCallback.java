package app.torrono.ui;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.ValueCallback;

import app.common.ContextHolder;
import app.dialogs.BackgroundTask;
import app.dialogs.UiHelper;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.gms.internal.ads.Ys;

import java.io.OutputStream;

/**
 * Receives the script result and starts a background task with it, the stream and the uri, behind
 * a progress dialog.
 */
public final class SaveFileCallback implements ValueCallback
{
    public final FlagEditorActivity activity;
    public final Uri uri;
    public final OutputStream stream;
    public SaveFileCallback(FlagEditorActivity activity,Uri uri,OutputStream stream)
    {
        this.activity=activity;
        this.uri=uri;
        this.stream=stream;
    }
    @Override
    public final void onReceiveValue(Object value)
    {
        {
            final int requestCode=FlagEditorActivity.requestCode;
            final Dialog dialog=UiHelper.showDialog(activity,null,"Process..",null,null,null);
            // Not cancelable, so the user cannot dismiss the dialog while the task runs.
            dialog.setCancelable(false);
            ContextHolder holder=new ContextHolder(activity,dialog,11);
            Ys task=new Ys(0,0);
            task.s=activity;
            task.n=stream;
            // The evaluation result must be a String, or this cast throws.
            task.o=(String)value;
            task.p=holder;
            task.q=uri;
            task.r_3=dialog;
            new BackgroundTask(task).execute(new Void[0]);
        }
    }
}
