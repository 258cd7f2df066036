// Stand-in for the Google Mobile Ads (not served here) AdRequest as query generation sees it.
package adrequest;

public class AdRequestData {
    public Object request;
}
