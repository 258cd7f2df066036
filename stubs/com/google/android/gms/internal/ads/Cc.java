// Stand-in for a Google Mobile Ads internal view (not served here).
package com.google.android.gms.internal.ads;

public interface Cc {
    void x(boolean value);
}
