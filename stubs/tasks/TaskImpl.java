// Stand-in for the Play services Task implementation (not on the class path).
package tasks;

public class TaskImpl {
    public boolean canceled;
    public Exception exception;

    /**
     * No completion check, unlike Play services.
     */
    public boolean isSuccessful() {
        return exception == null && !canceled;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
