// Stand-in for the games SDK's snapshot metadata.
package W0;

import android.net.Uri;

public final class e_2 {
    public final String c;
    public final Uri d;
    public final String g;
    public final long i;
    public final Long m;

    public e_2(String snapshotId, Uri coverImageUri, String description, long playedTime, Long progressValue) {
        this.c = snapshotId;
        this.d = coverImageUri;
        this.g = description;
        this.i = playedTime;
        this.m = progressValue;
    }
}
