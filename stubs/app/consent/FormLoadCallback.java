// Stand-in for the Google UMP internal form-load callback (not served here).
package app.consent;

import app.ui.alert.ConsentError;

public interface FormLoadCallback {
    void onError(ConsentError error);
}
