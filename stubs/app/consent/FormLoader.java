// Stand-in for the Google UMP internal consent form loader (not served here): it never loads a form.
package app.consent;

import java.util.concurrent.atomic.AtomicReference;

public final class FormLoader {
    public final AtomicReference<FormLoadCallback> pendingCallback = new AtomicReference<>();

    public void load(FormPresenter presenter, Object callback) {
    }
}
