// Stand-in for the Google UMP FormError (not served here).
package app.ui.alert;

public class ConsentError {
    public final int code;
    public final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
