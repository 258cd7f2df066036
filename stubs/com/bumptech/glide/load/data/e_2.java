// Stand-in for Glide's DataFetcher as the merged fetcher factories return it.
package com.bumptech.glide.load.data;

public interface e_2 {
}
