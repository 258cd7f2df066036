// Stand-in for the Play services connection-failure handler (not on the class path).
package gmsapi;

import connection.ConnectionStatus;

public interface FailureHandler {
    void forwardResult(ConnectionStatus status);
}
