// Stand-in for the Google Mobile Ads internal holder of an unavailable ad loader (not served here).
package app.ads;

public class AdRequestHolder {
    public AdLoaderStub loader;
}
