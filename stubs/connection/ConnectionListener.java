// Stand-in for the Play services client connection callbacks (not on the class path).
package connection;

public interface ConnectionListener {
    void onSuspended(int cause);

    void onMemoryWarning();
}
