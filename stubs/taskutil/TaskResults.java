// Stand-in for the Play services Tasks.forResult.
package taskutil;

import tasks.PendingTask;

public final class TaskResults {
    private TaskResults() {
    }

    public static PendingTask completed(Object result) {
        PendingTask task = new PendingTask();
        task.complete(result);
        return task;
    }
}
