// Stand-in for the Play services BaseGmsClient (not on the class path).
package gmsclient;

public abstract class ServiceClient {
    public FailureListener failureListener;

    public abstract void fetchService(Object accountAccessor, Object scopes);

    public abstract Object getScopes();
}
