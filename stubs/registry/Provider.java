// Stand-in for an unidentified library provider of the merged glue.
package registry;

public interface Provider {
    Object createFactory();
}
