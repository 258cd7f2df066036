// Stand-in for Glide's AssetUriLoader.
package loader;

import android.content.res.AssetManager;

public final class AssetLoader implements Loader {
    public final AssetManager assets;
    public final Object factory;

    public AssetLoader(AssetManager assets, Object factory) {
        this.assets = assets;
        this.factory = factory;
    }
}
