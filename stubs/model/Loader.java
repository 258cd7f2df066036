// Stand-in for Glide's ModelLoader as the merged loader factories build it.
package model;

public interface Loader {
}
