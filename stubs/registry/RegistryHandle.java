// Stand-in for an unidentified library handle of the merged glue.
package registry;

public final class RegistryHandle {
    public final Registry registry;

    public RegistryHandle(Registry registry) {
        this.registry = registry;
    }
}
