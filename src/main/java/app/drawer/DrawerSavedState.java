package app.drawer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import app.util.SavedStateCreator;

/**
 * Saves the lock mode of each edge and the opened drawer together with the parent state.
 */
public final class DrawerSavedState extends AbsSavedState {

    public static final Parcelable.Creator<DrawerSavedState> CREATOR = new SavedStateCreator(3);

    public int lockModeStart;
    public int lockModeEnd;
    public int lockModeTop;
    public int lockModeBottom;
    public int openedDrawer;

    public DrawerSavedState(final Parcelable superState) {
        super(superState);
    }

    public DrawerSavedState(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);
        this.lockModeStart = 0;
        // The read order must match writeToParcel exactly: start, end, top, bottom, openedDrawer.
        this.lockModeStart = parcel.readInt();
        this.lockModeEnd = parcel.readInt();
        this.lockModeTop = parcel.readInt();
        this.lockModeBottom = parcel.readInt();
        this.openedDrawer = parcel.readInt();
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param out   The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public final void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        // The write order is the read order of the Parcel constructor. Change both together.
        out.writeInt(this.lockModeStart);
        out.writeInt(this.lockModeEnd);
        out.writeInt(this.lockModeTop);
        out.writeInt(this.lockModeBottom);
        out.writeInt(this.openedDrawer);
    }
}
