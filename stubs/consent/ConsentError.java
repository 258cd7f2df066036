// Stand-in for the Google UMP internal error with a code (not served here).
package consent;

public final class ConsentError {
    public final int code;
    public final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public app.ui.alert.ConsentError toFormError() {
        return new app.ui.alert.ConsentError(code, message);
    }
}
