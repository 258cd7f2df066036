// Stand-in for Glide's ModelLoader as the merged loader factories build it.
package loader;

public interface Loader {
}
