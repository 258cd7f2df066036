// Stand-in for a Google Mobile Ads internal listener type (not served here).
package com.google.android.gms.internal.ads;

public interface hf {
}
