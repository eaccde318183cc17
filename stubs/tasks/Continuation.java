// Stand-in for the Play services Continuation: the next step on a task's result.
package tasks;

public interface Continuation {
    Object then(Object result);
}
