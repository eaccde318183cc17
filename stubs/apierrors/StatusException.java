// Stand-in for the Play services ApiException: a failure carrying its Status.
package apierrors;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.statusMessage);
        this.status = status;
    }
}
