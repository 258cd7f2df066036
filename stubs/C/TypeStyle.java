// Stand-in for a font style as androidx TypefaceCompat's style extractor reads it.
package C;

public class TypeStyle {
    public int weight;
    public boolean italic;
}
