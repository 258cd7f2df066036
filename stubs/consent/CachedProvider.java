// Stand-in for the Google UMP consent SDK (not served here) internal caching provider.
package consent;

public final class CachedProvider implements ValueProvider {
    public final Object provider;

    public CachedProvider(Object provider) {
        this.provider = provider;
    }

    public static ValueProvider of(Object provider) {
        return new CachedProvider(provider);
    }
}
