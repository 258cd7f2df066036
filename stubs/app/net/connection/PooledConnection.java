// Stand-in for OkHttp's RealConnection as the pool cleanup sees it (package-private fields there).
package app.net.connection;

import java.net.Socket;

public class PooledConnection {
    public long idleAtNanos;
    public Socket socket;
}
