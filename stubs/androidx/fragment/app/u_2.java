// Stand-in for androidx FragmentHostCallback as the merged glue saw it: context p and fragment manager r
// are package-private there.
package androidx.fragment.app;

import android.content.Context;

public class u_2 {
    public Context p;
    public FragmentManager r;
}
