// Stand-in for the Play services TaskCompletionSource: the side that completes a task.
package tasks;

public class TaskSource {
    public final PendingTask task = new PendingTask();
}
