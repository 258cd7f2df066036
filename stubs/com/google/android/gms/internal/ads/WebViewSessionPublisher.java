// Stand-in for the Open Measurement WebView session publisher bundled in Google Mobile Ads (not served
// here).
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

public class WebViewSessionPublisher {
    public WebViewHolder webViewHolder = new WebViewHolder(null);

    public WebView getWebView() {
        return webViewHolder.webView;
    }
}
