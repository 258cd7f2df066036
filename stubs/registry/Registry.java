// Stand-in for an unidentified library registry of the merged glue.
package registry;

import android.content.Context;

public class Registry {
    public Object serviceProvider;
    public Object parent;

    public static Registry get(Context context) {
        return new Registry();
    }
}
