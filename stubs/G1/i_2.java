// Stand-in for a Google Mobile Ads internal debug dialog (not served here): n is its context.
package G1;

import android.content.Context;

public class i_2 {
    public Context n;
}
