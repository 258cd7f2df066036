// Stand-in for OkHttp's RealConnectionPool as its cleanup loop sees it (those members are private in
// OkHttp 3.14.9).
package app.net;

import java.util.ArrayDeque;

import app.net.connection.PooledConnection;

public class ConnectionPool {
    public final ArrayDeque<PooledConnection> connections = new ArrayDeque<>();
    public long keepAliveNanos;
    public int maxIdleConnections;
    public boolean cleanupRunning;

    /**
     * Always 0; OkHttp's counts the connection's live allocations after pruning leaked ones.
     */
    public int pruneAndGetAllocationCount(PooledConnection connection, long now) {
        return 0;
    }
}
