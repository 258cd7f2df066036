// Stand-in for the Play services ConnectionResult (not on the class path).
package connection;

public class ConnectionStatus {
    public int statusCode;
}
