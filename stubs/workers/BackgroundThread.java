// Stand-in for the Google Mobile Ads (not served here) internal pinging thread: it does nothing.
package workers;

public final class BackgroundThread extends Thread {
    public final int kind;
    public final String url;

    public BackgroundThread(int kind, String url) {
        this.kind = kind;
        this.url = url;
    }
}
