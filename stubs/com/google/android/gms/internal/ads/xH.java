// Stand-in for a Google Mobile Ads internal helper: stores the first pending error.
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicReference;

public final class xH {
    public static void s(AtomicReference<RuntimeException> pending, RuntimeException error) {
        pending.compareAndSet(null, error);
    }
}
