// Stand-in for Glide's UrlLoader.
package urlmodel;

import flagui.KindHolder;
import model.Loader;

public final class UrlLoader implements Loader {
    public final KindHolder loader;

    public UrlLoader(KindHolder loader) {
        this.loader = loader;
    }
}
