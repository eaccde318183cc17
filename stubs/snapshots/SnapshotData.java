// Stand-in for the games SDK's snapshot: its metadata and its opened contents.
package snapshots;

import W0.e_2;

public final class SnapshotData {
    public final e_2 a;
    private final SnapshotBody body;

    public SnapshotData(e_2 metadata, SnapshotBody body) {
        this.a = metadata;
        this.body = body;
    }

    public SnapshotBody contents() {
        return body;
    }
}
