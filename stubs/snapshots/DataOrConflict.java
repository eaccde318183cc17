// Stand-in for the games SDK's open-snapshot result: the opened snapshot, or a conflict.
package snapshots;

public final class DataOrConflict {
    private final SnapshotData data;
    public final SnapshotConflict conflict;

    public DataOrConflict(SnapshotData data, SnapshotConflict conflict) {
        this.data = data;
        this.conflict = conflict;
    }

    /** The opened snapshot, or null while it is in conflict. */
    public SnapshotData getData() {
        return data;
    }
}
