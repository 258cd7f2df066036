// Stand-in for the Google Mobile Ads (not served here) internal background query generation task.
package viewsupport;

import android.content.Context;
import adrequest.AdFormatType;
import adrequest.AdRequestData;
import querycallback.QueryInfoCallback;

public final class DeferredTask implements Runnable {
    public final Object[] parts;

    public DeferredTask(Context context, AdFormatType format, AdRequestData request, Object extra, QueryInfoCallback callback, int kind) {
        this.parts = new Object[] {context, format, request, extra, callback, kind};
    }

    @Override
    public void run() {
    }
}
