// Stand-in for the Google UMP internal error with a code (not served here).
package app.consent;

import app.ui.alert.ConsentError;

public final class ConsentIssue {
    public final int code;
    public final String message;

    public ConsentIssue(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ConsentError toError() {
        return new ConsentError(code, message);
    }
}
