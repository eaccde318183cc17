// Stand-in for the Play services Task: a result or a failure that arrives later, with listeners run on an executor.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PendingTask {

    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    /** Completes the task with a result; a task completes once only. */
    public void complete(Object value) {
        finish(value, null);
    }

    public void fail(Exception error) {
        finish(null, error);
    }

    private void finish(Object value, Exception error) {
        List<Runnable> pending;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            pending = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable step : pending) step.run();
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Runs the step once the task is complete, on the given executor. */
    private void whenComplete(Executor executor, Runnable step) {
        Runnable posted = () -> executor.execute(step);
        synchronized (this) {
            if (!complete) {
                waiting.add(posted);
                return;
            }
        }
        posted.run();
    }

    public PendingTask onComplete(CompletionListener listener) {
        whenComplete(TaskExecutor.MAIN_THREAD, () -> listener.onComplete(this));
        return this;
    }

    public PendingTask onFailure(Executor executor, OnFailureListener listener) {
        whenComplete(executor, () -> {
            if (!isSuccessful()) listener.onFailure(getException());
        });
        return this;
    }

    /**
     * Runs the continuation on this task's result. A PendingTask that it returns is adopted; a
     * failure of this task, or one that the continuation throws, is passed on without more steps.
     */
    public PendingTask then(Executor executor, Continuation continuation) {
        PendingTask next = new PendingTask();
        whenComplete(executor, () -> {
            if (!isSuccessful()) {
                next.fail(getException());
                return;
            }
            Object value;
            try {
                value = continuation.then(getResult());
            } catch (Exception e) {
                next.fail(e);
                return;
            }
            if (value instanceof PendingTask) {
                PendingTask adopted = (PendingTask) value;
                adopted.whenComplete(Runnable::run, () -> {
                    if (adopted.isSuccessful()) next.complete(adopted.getResult());
                    else next.fail(adopted.getException());
                });
            } else {
                next.complete(value);
            }
        });
        return next;
    }
}
