// Stand-in for Glide's connectivity-change callback of its singleton connectivity receiver
// (package-private there).
package connectivity;

public class ConnectivityCallback {
    public Object monitor;
}
