// Stand-in for a Google Mobile Ads internal signal client (not served here).
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.concurrent.Executor;

public class m5 {
    public static m5 i(String id, Context context, Executor executor, boolean flag, boolean enabled) {
        return new m5();
    }

    public void l() {
    }
}
