// Stand-in for an unidentified library key of the R8-merged glue.
package keys;

public class CacheKey {
}
