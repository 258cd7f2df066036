// Stand-in for Glide's MultiModelLoaderFactory as the merged loader factories see it.
package model;

public class MultiLoaderFactory {
}
