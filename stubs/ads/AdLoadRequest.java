// Stand-in for the Google Mobile Ads AdRequest (not served here).
package ads;

public class AdLoadRequest {
    public final AdLoadRequestBuilder builder;

    public AdLoadRequest(AdLoadRequestBuilder builder) {
        this.builder = builder;
    }
}
