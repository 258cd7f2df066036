// Stand-in for a Google Mobile Ads internal remote callback (not served here).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface de {
    void D(int code) throws RemoteException;
}
