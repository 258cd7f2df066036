// Stand-in for the Google Mobile Ads (not served here) internal network-log helper.
package adutil;

public final class JsonLogging {
    public static final Object marker = new Object();
}
