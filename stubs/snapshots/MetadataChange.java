// Stand-in for the games SDK's snapshot metadata change.
package snapshots;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * SdkClient ignores these fields; the games SDK stores them as snapshot metadata.
 */
public final class MetadataChange {
    public final String description;
    public final Long playedTime;
    public final Bitmap coverImage;
    public final Uri coverImageUri;
    public final Long progressValue;

    public MetadataChange(String description, Long playedTime, Bitmap coverImage, Uri coverImageUri, Long progressValue) {
        this.description = description;
        this.playedTime = playedTime;
        this.coverImage = coverImage;
        this.coverImageUri = coverImageUri;
        this.progressValue = progressValue;
    }
}
