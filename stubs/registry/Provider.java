// Stand-in for an unidentified library provider of the R8-merged glue.
package registry;

public interface Provider {
    Object createFactory();
}
