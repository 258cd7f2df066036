// Stand-in for the Google Mobile Ads internal remote interstitial interface (not served here).
package adclient;

import android.os.RemoteException;

public interface RemoteInterstitial {
    void setContentCallback(ContentCallbackWrapper callback) throws RemoteException;
}
