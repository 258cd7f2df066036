// Stand-in for the Google UMP internal component (not served here): consent is always complete, so no
// consent form is ever loaded.
package app.consent;

import android.content.Context;

public final class ConsentComponent {
    public static final ConsentComponent instance = new ConsentComponent();

    public final LazyProvider consentState = new LazyProvider(new ConsentState());
    public final LazyProvider formSource = new LazyProvider(new FormSource());

    public static ConsentComponent of(Context context) {
        return instance;
    }
}
