// Stand-in for the Google UMP consent SDK (not served here) internal consent source.
package consent;

public class ConsentSource {
}
