// Stand-in for an R8 throw outline.
package errors;

public final class Failures {
    public static void fail(Object value) {
        throw new IllegalStateException(String.valueOf(value));
    }
}
