// Stand-in for a merged library holder (Glide loader factories, kinds 0 and 8; a Google UMP consent SDK (not served here) provider, kind 22).
package flagui;

import consent.ValueProvider;

public final class KindHolder implements ValueProvider {
    public final int kind;
    public final Object target;

    public KindHolder(int kind) {
        this(kind, null);
    }

    public KindHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
