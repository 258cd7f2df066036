// Stand-in for AppCompat's AppCompatSpinner.DropdownPopup (package-private there).
package j;

import android.widget.AdapterView;
import android.widget.ListAdapter;

public class SpinnerPopup {
    public AdapterView spinner;
    public ListAdapter adapter;

    /**
     * Empty; AppCompat's popup closes its window.
     */
    public void dismiss() {
    }
}
