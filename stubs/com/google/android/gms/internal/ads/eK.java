// Stand-in for a Google Mobile Ads (not served here) internal version info.
package com.google.android.gms.internal.ads;

public final class eK {
    public final int type;
    public final String name;

    public eK(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
