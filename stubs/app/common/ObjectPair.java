// Stand-in for the Google UMP internal pair of the activity and its consent listener (not served here).
package app.common;

public final class ObjectPair {
    public final Object first;
    public final Object second;

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
