// Stand-in for the Google Mobile Ads internal native ad view dispatcher (not served here).
package com.google.android.gms.internal.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.Map;

public abstract class lm {
    public Views u;
    public Renderer l;

    public abstract ImageView.ScaleType j();

    public interface Views {
        View b();

        Map o();

        Map l();
    }

    public interface Renderer {
        void e(Object ad, View view, Map images, Map videos, boolean flag, ImageView.ScaleType scaleType, int mode);
    }
}
