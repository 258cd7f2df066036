// Stand-in for SimpleDialogFragments' SimpleDialog (not served here): V passes a button result to its
// listener.
package r3;

import android.os.Bundle;

public class f_2 {
    public boolean V(int which, Bundle extras) {
        return false;
    }
}
