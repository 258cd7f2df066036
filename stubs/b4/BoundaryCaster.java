// Stand-in for the androidx.webkit (not served here) BoundaryInterfaceReflectionUtil.
package b4;

import java.lang.reflect.InvocationHandler;

public final class BoundaryCaster {
    /**
     * Always null in this stub; androidx.webkit returns a proxy of the given interface that is
     * backed by the handler.
     */
    public static Object cast(Class type, InvocationHandler handler) {
        return null;
    }
}
