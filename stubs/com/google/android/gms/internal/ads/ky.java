// Stand-in for the Google Mobile Ads (not served here) internal JavaScript session service.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public class ky {
    public final Map<String, Object> c = new HashMap<>();

    public static void a(ky service, String sessionId) {
    }
}
