// Stand-in for a shared throw helper.
package errors;

public final class Failures {
    public static void fail(Object value) {
        throw new IllegalStateException(String.valueOf(value));
    }
}
