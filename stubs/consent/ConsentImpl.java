// Stand-in for the Google UMP consent SDK (not served here) internal consent information.
package consent;

public class ConsentImpl {
}
