// Stand-in for the Google Mobile Ads internal wrapper of a FullScreenContentCallback (not served here).
package adclient;

import ads.FullScreenCallback;

public class ContentCallbackWrapper {
    public final FullScreenCallback callback;

    public ContentCallbackWrapper(FullScreenCallback callback) {
        this.callback = callback;
    }
}
