// Stand-in for Glide's ModelLoaderFactory as the merged loader factories implement it.
package model;

public interface LoaderFactory {
    Loader createLoader(MultiLoaderFactory factory);
}
