// Stand-in for the Google Mobile Ads internal debug-menu host (not served here): a is its context.
package G1;

import android.content.Context;

public class g_2 {
    public Context a;

    public void b() {
    }
}
