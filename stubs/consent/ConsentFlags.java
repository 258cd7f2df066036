// Stand-in for the Google UMP consent SDK (not served here) internal flags.
package consent;

public final class ConsentFlags {
    public static final ConsentFlags instance = new ConsentFlags();
}
