// Stand-in for a Google Mobile Ads internal listener taking two indices (not served here).
package com.google.android.gms.internal.ads;

public interface lf extends hf {
    void j(int index, int otherIndex);
}
