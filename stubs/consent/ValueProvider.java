// Stand-in for a provider of the Google UMP consent SDK (not served here) internal component.
package consent;

public interface ValueProvider {
}
