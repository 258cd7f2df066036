// Stand-in for the Google Mobile Ads internal copy of ExoPlayer's player implementation (not served
// here): K is the skip-silence flag, k its listener queue.
package com.google.android.gms.internal.ads;

import eventqueue.ListenerQueue;

public class bL {
    public boolean K;
    public ListenerQueue k;
}
