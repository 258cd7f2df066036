// Stand-in for the merged Parcelable.ClassLoaderCreator of saved view states; kind 3 is
// DrawerLayout's saved state.
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import app.drawer.DrawerSavedState;

/**
 * Every kind gives a DrawerSavedState in this stub, because the stored kind is never read.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<DrawerSavedState> {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public DrawerSavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new DrawerSavedState(in, loader);
    }

    @Override
    public DrawerSavedState createFromParcel(Parcel in) {
        return new DrawerSavedState(in, null);
    }

    @Override
    public DrawerSavedState[] newArray(int size) {
        return new DrawerSavedState[size];
    }
}
