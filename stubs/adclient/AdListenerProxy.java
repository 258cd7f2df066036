// Stand-in for the Google Mobile Ads internal remote ad listener (not served here).
package adclient;

import android.os.RemoteException;

public interface AdListenerProxy {
    void onAdFailedToLoad(int code) throws RemoteException;

    void onAdFailedToLoadWithError(Object error) throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;
}
