// Stand-in for an unidentified library 7-tuple of the merged glue.
package bundles;

public final class ValueTuple {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;
}
