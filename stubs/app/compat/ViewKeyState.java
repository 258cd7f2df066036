// Stand-in for androidx ViewCompat.UnhandledKeyEventManager (private there).
package app.compat;

import android.util.SparseArray;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class ViewKeyState {
    public static final ArrayList KEY_LISTENERS = new ArrayList();

    public WeakHashMap views;
    public SparseArray capturedKeys;
    public WeakReference lastEvent;
}
