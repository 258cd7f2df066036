// Stand-in for the Google UMP internal consent form presenter (not served here).
package app.consent;

import android.app.Activity;

public final class FormPresenter {
    public final Activity activity;
    public final Object listener;

    public FormPresenter(Activity activity, Object listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
