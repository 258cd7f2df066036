// Stand-in for Glide's SupportRequestManagerFragment as the merged tree node prints it.
package com.bumptech.glide.manager;

public class s_2 {
}
