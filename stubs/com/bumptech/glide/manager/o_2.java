// Stand-in for a Glide request-manager tree interface as the merged glue implements it.
package com.bumptech.glide.manager;

public interface o_2 {
}
