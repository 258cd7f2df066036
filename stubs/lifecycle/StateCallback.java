// Stand-in for the Google UMP consent SDK (not served here) internal provider interface.
package lifecycle;

public interface StateCallback {
    Object provide();
}
