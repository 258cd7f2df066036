// Stand-in for an unidentified library key of the merged glue.
package keys;

public class CacheKey {
}
