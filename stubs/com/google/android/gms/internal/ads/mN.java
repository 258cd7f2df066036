// Stand-in for a queued input-buffer message of the Google Mobile Ads internal MediaCodec enqueuer.
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;

public final class mN {
    public int a;
    public int b;
    public MediaCodec.CryptoInfo c;
    public long d;
    public int e;
}
