// Stand-in for the Google Mobile Ads internal remote ad listener (not served here).
package app.ads;

import android.os.RemoteException;

public interface AdEventListener {
    void onAdFailedToLoad(int code) throws RemoteException;
}
