// Stand-in for the Google UMP internal consent-form WebView (not served here).
package consent;

public class ConsentWebView {
    public ConsentFormController controller;
    public boolean pageLoaded;
}
