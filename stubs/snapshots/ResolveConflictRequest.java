// Stand-in for the games SDK's resolve-conflict request.
package snapshots;

public final class ResolveConflictRequest {
    public final String conflictId;
    public final String snapshotId;
    /**
     * SdkClient drops this; the games SDK applies it.
     */
    public final MetadataChange change;
    public final SnapshotBody contents;

    public ResolveConflictRequest(String conflictId, String snapshotId, MetadataChange change, SnapshotBody contents) {
        this.conflictId = conflictId;
        this.snapshotId = snapshotId;
        this.change = change;
        this.contents = contents;
    }
}
