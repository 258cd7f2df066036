// Stand-in for the Google UMP consent SDK (not served here) internal executor provider.
package consent;

public final class ExecutorProvider implements ValueProvider {
    public static final ExecutorProvider instance = new ExecutorProvider();
}
