// Stand-in for an unidentified library service of the R8-merged glue.
package registry;

public class RegistryService {
}
