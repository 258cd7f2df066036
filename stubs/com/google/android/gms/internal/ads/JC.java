// Stand-in for the Guava FutureCallback shaded into Google Mobile Ads (not served here): j = onSuccess, p = onFailure.
package com.google.android.gms.internal.ads;

public interface JC {
    void j(Object result);

    void p(Throwable error);
}
