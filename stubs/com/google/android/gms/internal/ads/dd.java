// Stand-in for the Google Mobile Ads (not served here) internal query info generator.
package com.google.android.gms.internal.ads;

import android.content.Context;
import adrequest.AdFormatType;
import querycallback.QueryInfoCallback;

public final class dd {
    public final Object[] parts;

    public dd(Context context, AdFormatType format, Object request, Object extra, int kind) {
        this.parts = new Object[] {context, format, request, extra, kind};
    }

    public void r(QueryInfoCallback callback) {
    }
}
