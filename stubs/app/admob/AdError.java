// Stand-in for the Google Mobile Ads LoadAdError given to a banner's AdListener (not served here).
package app.admob;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
