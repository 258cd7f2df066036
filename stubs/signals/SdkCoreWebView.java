// Stand-in for the Google Mobile Ads (not served here) internal signal WebView.
package signals;

public class SdkCoreWebView {
}
