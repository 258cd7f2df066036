// Stand-in for a Google Mobile Ads (not served here) internal download handler.
package adsupport;

public interface ActionHandler {
    boolean startDownload(String url);
}
