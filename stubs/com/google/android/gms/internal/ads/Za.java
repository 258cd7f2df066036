// Stand-in for the Google Mobile Ads internal interstitial (not served here); the stand-in SDK never
// creates one.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import adclient.RemoteInterstitial;
import interstitial.Interstitial;

public class Za extends Interstitial {
    public RemoteInterstitial c;
    public String d;

    @Override
    public void show(Activity activity) {
    }
}
