// Stand-in for the Google UMP internal consent-form load callback (not served here).
package consent;

import app.ui.alert.ConsentError;

public interface FormLoadCallback {
    void onFailure(ConsentError error);
}
