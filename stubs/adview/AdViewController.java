// Stand-in for the Google Mobile Ads internal WebView ad controller (not served here).
package adview;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.internal.ads.AdDataException;

import adclient.AdListenerProxy;

public abstract class AdViewController {
    public Context context;
    public AdListenerProxy adListener;
    public ClickProcessor clickProcessor;

    public abstract String getBaseUrl();

    public abstract void setAdHeight(int height);

    public interface ClickProcessor {
        Uri process(Uri uri, Context context, Object view, Object activity) throws AdDataException;
    }
}
