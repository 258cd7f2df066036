// Stand-in for the Google Mobile Ads internal utilities that start activities (not served here): the
// stand-in starts nothing.
package G1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class M_2 {
    public static void p(Context context, Intent intent) {
    }

    public static void q(Context context, Uri uri) {
    }
}
