// Stand-in for the Google Mobile Ads internal MRAID store-picture handler (not served here): r is its
// context, r(String) reports an error.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class Ec {
    public Context r;

    public void r(String message) {
    }
}
