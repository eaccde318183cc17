// Stand-in for Play Core's queued service call: runs a request against the binder on the binder's handler.
package playcore;

import review.ReviewRequest;
import tasks.TaskSource;

public final class ServiceRequest implements Runnable {
    private final ServiceBinder binder;
    private final ReviewRequest request;

    /** The request completes its own source, so the sources given here are not kept. */
    public ServiceRequest(ServiceBinder binder, TaskSource source, TaskSource result, ReviewRequest request) {
        this.binder = binder;
        this.request = request;
    }

    @Override
    public void run() {
        request.run(binder);
    }
}
