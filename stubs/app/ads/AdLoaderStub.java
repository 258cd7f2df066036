// Stand-in for the Google Mobile Ads internal ad loader used when ads are unavailable (not served here).
package app.ads;

public class AdLoaderStub {
    public AdEventListener listener;
}
