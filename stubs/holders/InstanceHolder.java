// Stand-in for the Google UMP consent SDK (not served here) internal instance holder.
package holders;

public final class InstanceHolder {
    public final int kind;
    public final Object instance;

    public InstanceHolder(int kind, Object instance) {
        this.kind = kind;
        this.instance = instance;
    }
}
