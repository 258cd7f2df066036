// Stand-in for a merged provider of the Google UMP consent SDK (not served here) internal component.
package factories;

import consent.ValueProvider;

public final class KindFactory implements ValueProvider {
    public final int kind;
    public final Object target;

    public KindFactory(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
