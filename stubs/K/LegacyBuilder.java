// Stand-in for an androidx WindowInsetsCompat builder implementation (package-private there).
package K;

public class LegacyBuilder {
}
