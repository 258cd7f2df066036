// Stand-in for the Google Mobile Ads (not served here) internal flag registry.
package flags;

import java.util.HashMap;
import java.util.Map;

public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public final Map<Object, Object> values = new HashMap<>();
}
