// Stand-in for the Play services client connection callbacks (not on the class path).
package client;

public interface ClientCallbacks {
    void onSuspended(int cause);

    void onMemoryWarning();
}
