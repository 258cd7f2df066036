// Stand-in for the Google UMP internal lazy provider (not served here).
package app.consent;

public final class LazyProvider {
    public final Object value;

    public LazyProvider(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
