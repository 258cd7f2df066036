// Stand-in for the Google UMP internal consent-form controller (not served here).
package consent;

import java.util.concurrent.atomic.AtomicReference;

public class ConsentFormController {
    public final Form form = new Form();

    public void handleConsentUrl(String url) {
    }

    public static final class Form {
        public final AtomicReference<FormLoadCallback> loadCallback = new AtomicReference<>();
    }
}
