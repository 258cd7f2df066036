// Stand-in for the Google Mobile Ads internal remote native-ads listener (not served here).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.List;

public interface Ra {
    void M1(List ads) throws RemoteException;
}
