// Stand-in for the games SDK's commit request: an opened snapshot and its metadata change.
package games;

import snapshots.MetadataChange;
import snapshots.SnapshotData;

public final class CommitRequest {
    public final SnapshotData snapshot;
    public final MetadataChange change;

    public CommitRequest(SnapshotData snapshot, MetadataChange change) {
        this.snapshot = snapshot;
        this.change = change;
    }
}
