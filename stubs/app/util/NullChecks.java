// Stand-in for shared build helpers: string concatenation and a throw helper.
package app.util;

public final class NullChecks {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static void fail(Object value) {
        throw new IllegalStateException(String.valueOf(value));
    }
}
