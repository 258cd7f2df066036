// Stand-in for the Google UMP consent SDK (not served here) internal consent-form loader provider.
package consent;

public final class LoaderProvider implements ValueProvider {
    public final ValueProvider handler;
    public final FormProviderFactory forms;
    public final ValueProvider preferences;

    public LoaderProvider(ValueProvider handler, FormProviderFactory forms, ValueProvider preferences) {
        this.handler = handler;
        this.forms = forms;
        this.preferences = preferences;
    }
}
