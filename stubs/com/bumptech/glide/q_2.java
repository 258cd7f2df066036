// Stand-in for Glide's RequestManager as its add-to-lifecycle runnable sees it (the lifecycle field is
// package-private in Glide).
package com.bumptech.glide;

public class q_2 {
    public Lifecycle p;

    public interface Lifecycle {
        void c(q_2 listener);
    }
}
