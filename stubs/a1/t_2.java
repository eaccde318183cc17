// Stand-in for the games SDK's resolve-conflict request.
package a1;

import snapshots.MetadataChange;
import snapshots.SnapshotBody;

public final class t_2 {
    public final String conflictId;
    public final String snapshotId;
    public final MetadataChange change;
    public final SnapshotBody contents;

    public t_2(String conflictId, String snapshotId, MetadataChange change, SnapshotBody contents) {
        this.conflictId = conflictId;
        this.snapshotId = snapshotId;
        this.change = change;
        this.contents = contents;
    }
}
