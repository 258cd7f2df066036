// Stand-in for the Google Mobile Ads internal copy of ExoPlayer's asynchronous MediaCodec buffer
// enqueuer (not served here); the app never builds one.
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class nN {
    public static final ArrayDeque<mN> t = new ArrayDeque<>();
    public static final Object u = new Object();

    public MediaCodec n;
    public final AtomicReference<RuntimeException> q = new AtomicReference<>();
    public final Signal r = new Signal();

    public static final class Signal {
        public void d() {
        }
    }
}
