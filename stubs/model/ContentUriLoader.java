// Stand-in for Glide's UriLoader.
package model;

/**
 * Stores the factory only; Glide's UriLoader also matches file, content and android.resource URIs.
 */
public final class ContentUriLoader implements Loader {
    public final UriFetcherFactory factory;

    public ContentUriLoader(UriFetcherFactory factory) {
        this.factory = factory;
    }
}
