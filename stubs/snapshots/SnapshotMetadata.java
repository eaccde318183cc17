// Stand-in for the games SDK's snapshot metadata.
package snapshots;

import android.net.Uri;

/**
 * Unlike the SDK's metadata, this stub has no title, owner or timestamps.
 */
public final class SnapshotMetadata {
    public final String snapshotId;
    public final Uri coverImageUri;
    public final String description;
    public final long playedTime;
    public final Long progressValue;

    public SnapshotMetadata(String snapshotId, Uri coverImageUri, String description, long playedTime, Long progressValue) {
        this.snapshotId = snapshotId;
        this.coverImageUri = coverImageUri;
        this.description = description;
        this.playedTime = playedTime;
        this.progressValue = progressValue;
    }
}
