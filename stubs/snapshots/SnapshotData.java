// Stand-in for the games SDK's snapshot: its metadata and its opened contents.
package snapshots;

public final class SnapshotData {
    public final SnapshotMetadata metadata;
    private final SnapshotBody body;

    public SnapshotData(SnapshotMetadata metadata, SnapshotBody body) {
        this.metadata = metadata;
        this.body = body;
    }

    public SnapshotBody contents() {
        return body;
    }
}
