// Stand-in for the Play services client connection-result listener (not on the class path).
package gmsclient;

import connection.ConnectionStatus;

public interface ReportListener {
    void onAdEvent(ConnectionStatus status);
}
