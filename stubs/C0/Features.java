// Stand-in for the androidx.webkit (not served here) feature checks: no WebView support-library feature is available.
package C0;

public final class Features {
    public static final Features MESSAGE_PAYLOAD = new Features();

    public boolean isSupported() {
        return false;
    }
}
