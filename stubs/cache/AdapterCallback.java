// Stand-in for an unidentified library callback of the merged glue.
package cache;

public final class AdapterCallback {
    public final Object adapter;

    public AdapterCallback(Object adapter) {
        this.adapter = adapter;
    }
}
