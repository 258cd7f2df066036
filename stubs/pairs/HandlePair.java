// Stand-in for the pair the merged Glide DecodeJob factory captured.
package pairs;

public final class HandlePair {
    public Object first;
    public Object second;
}
