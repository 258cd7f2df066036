// Stand-in for the Google UMP internal consent form builder (not served here).
package app.consent;

public final class FormBuilder {
    public FormConfig config;
    public final LazyProvider loaderProvider = new LazyProvider(new FormLoader());

    public FormBuilder build() {
        return this;
    }
}
