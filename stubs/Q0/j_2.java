// Stand-in for the games SDK's open-snapshot result: the opened snapshot, or a conflict.
package Q0;

import snapshots.SnapshotData;

public final class j_2 {
    private final SnapshotData data;
    public final A.m_2 b;

    public j_2(SnapshotData data, A.m_2 conflict) {
        this.data = data;
        this.b = conflict;
    }

    /** The opened snapshot, or null while it is in conflict. */
    public SnapshotData a() {
        return data;
    }
}
