// Stand-in for an unidentified library parameter set built by the merged glue.
package app.host;

import keys.CacheKey;
import settings.Settings;

public final class HostParams {
    public final Object[] parts;

    public HostParams(CacheKey first, CacheKey second, CacheKey third, CacheKey fourth, HostStrategy strategy,
            HostSizing sizing, Settings settings) {
        this.parts = new Object[] {first, second, third, fourth, strategy, sizing, settings};
    }
}
