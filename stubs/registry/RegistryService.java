// Stand-in for an unidentified library service of the merged glue.
package registry;

public class RegistryService {
}
