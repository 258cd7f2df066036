// Stand-in for the Play services ApiException (not on the class path).
package api;

public class ApiError extends Exception {
    public final Status status = new Status();

    public static final class Status {
        public int code;
    }
}
