// Stand-in for Glide's ByteArrayLoader.
package model;

import flagui.KindHolder;

/**
 * Only stores its arguments; Glide's ByteArrayLoader takes just a converter and builds load data
 * from byte arrays.
 */
public final class BytesLoader implements Loader {
    public final int kind;
    public final KindHolder converter;

    public BytesLoader(int kind, KindHolder converter) {
        this.kind = kind;
        this.converter = converter;
    }
}
