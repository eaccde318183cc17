// Stand-in for the games SDK's snapshot conflict: its id and the conflicting snapshot.
package snapshots;

public final class SnapshotConflict {
    public final String conflictId;
    public final SnapshotData conflictingSnapshot;

    public SnapshotConflict(String conflictId, SnapshotData conflicting) {
        this.conflictId = conflictId;
        this.conflictingSnapshot = conflicting;
    }
}
