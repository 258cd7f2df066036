// Stand-in for Glide's AssetUriLoader.AssetFetcherFactory as the merged glue implements it.
package loader;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.k_2;

public interface AssetFetcherSource {
    k_2 createFetcher(AssetManager assets, String path);
}
