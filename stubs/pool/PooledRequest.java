// Stand-in for Glide's GifHeaderParser as its pool recycles it.
package pool;

public class PooledRequest {
    public Object data;
    public Object callback;
}
