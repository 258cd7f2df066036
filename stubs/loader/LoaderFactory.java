// Stand-in for Glide's ModelLoaderFactory as the merged loader factories implement it.
package loader;

public interface LoaderFactory {
    Loader createLoader(LoaderRegistry registry);
}
