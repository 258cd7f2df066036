// Stand-in for the Google Mobile Ads (not served here) AdFormat.
package adrequest;

public enum AdFormatType {
    BANNER
}
