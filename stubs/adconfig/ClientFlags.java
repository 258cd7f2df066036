// Stand-in for the Google Mobile Ads (not served here) internal flag registry.
package adconfig;

import java.util.HashMap;
import java.util.Map;

public final class ClientFlags {
    public static final ClientFlags instance = new ClientFlags();

    public final Map<Object, Object> flags = new HashMap<>();
}
