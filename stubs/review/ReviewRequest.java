// Stand-in for Play Core's review flow request: asks the review service for this app's review flow.
package review;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import playcore.ServiceBinder;
import tasks.TaskSource;

public final class ReviewRequest {
    private final ReviewClient client;
    private final TaskSource result;

    /** The caller passes one source in both slots; the request completes it. */
    public ReviewRequest(ReviewClient client, TaskSource source, TaskSource result) {
        this.client = client;
        this.result = result;
    }

    /** The review flow is the Play Store's page of this app, started through a PendingIntent. */
    public void run(ServiceBinder binder) {
        Intent flow = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + client.packageName));
        flow.setPackage(binder.servicePackage);
        PendingIntent confirmation = PendingIntent.getActivity(binder.context, 0, flow, PendingIntent.FLAG_IMMUTABLE);
        result.task.complete(new ReviewDataImpl(confirmation, false));
    }
}
