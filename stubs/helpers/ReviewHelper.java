// Stand-in for Play Core's review manager wrapper: the client and the handler its results post on.
package helpers;

import android.os.Handler;
import android.os.Looper;

import review.ReviewClient;

public final class ReviewHelper {
    public final ReviewClient manager;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewHelper(ReviewClient manager) {
        this.manager = manager;
    }
}
