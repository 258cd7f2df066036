// Stand-in for Glide's AssetUriLoader.AssetFetcherFactory as the merged glue implements it.
package model;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.k_2;

public interface AssetFetcherFactory {
    k_2 openAssetFetcher(AssetManager assets, String path);
}
