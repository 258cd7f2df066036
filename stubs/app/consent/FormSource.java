// Stand-in for the Google UMP internal source of consent forms (not served here): it holds none.
package app.consent;

import java.util.concurrent.atomic.AtomicReference;

public final class FormSource {
    public final AtomicReference<FormConfig> currentForm = new AtomicReference<>();
    public final LazyProvider builderProvider = new LazyProvider(new FormBuilder());
}
