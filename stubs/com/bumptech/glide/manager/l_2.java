// Stand-in for Glide's RequestManagerFragment as the merged tree node prints it.
package com.bumptech.glide.manager;

public class l_2 {
}
