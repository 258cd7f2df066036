// Stand-in for the Google Mobile Ads (not served here) internal hashing helper.
package adutil;

public final class Hashing {
    public static String digest(String text, String algorithm) {
        return null;
    }
}
