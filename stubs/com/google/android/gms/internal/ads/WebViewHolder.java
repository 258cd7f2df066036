// Stand-in for the Open Measurement weak WebView holder bundled in Google Mobile Ads (not served here).
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

public final class WebViewHolder {
    public final WebView webView;

    public WebViewHolder(WebView webView) {
        this.webView = webView;
    }
}
