// Stand-in for the games SDK's snapshot conflict: its id and the conflicting snapshot.
package A;

import snapshots.SnapshotData;

public final class m_2 {
    public final String c_2;
    public final SnapshotData d;

    public m_2(String conflictId, SnapshotData conflicting) {
        this.c_2 = conflictId;
        this.d = conflicting;
    }
}
