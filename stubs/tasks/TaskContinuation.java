// Stand-in for the Play services task Continuation (not on the class path).
package tasks;

public interface TaskContinuation {
    Object handleTaskResult(TaskImpl task);
}
