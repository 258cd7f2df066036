// Stand-in for the Play services client connection-failure listener (not on the class path).
package gmsclient;

import connection.ConnectionStatus;

public interface FailureListener {
    void forwardResult(ConnectionStatus status);
}
