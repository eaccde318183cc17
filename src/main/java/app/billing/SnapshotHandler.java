package app.billing;

import a1.t_2;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mode 0 handles a snapshot opened for a game save and resolves a conflict first if there is one.
 * Mode 2 is used only through a() as the write step after resolution. Any other mode handles a
 * game version save, which does not look for conflicts.
 */
public final class SnapshotHandler implements e1.d_2 {

    public final int mode;
    public final GamesBridge owner;
    public final String payload;

    public SnapshotHandler(GamesBridge owner, String payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    // Continuation step after a conflict was resolved: writes the payload into the resolved snapshot.
    public e1.n_2 a(Object result) {
        Q0.j_2 resolved = (Q0.j_2) result;
        e1.n_2 writeTask;
        if (resolved != null && resolved.a() != null) {
            // getBytes uses the platform default charset, UTF-8 on Android.
            writeTask = owner.writeSnapshot((W0.b_2) resolved.a(), payload.getBytes());
        } else {
            IllegalStateException error = new IllegalStateException("Resolved snapshot was null or contained no data.");
            writeTask = new e1.n_2();
            writeTask.h(error);
        }
        return writeTask;
    }

    @Override
    public void m(e1.n_2 task) {

        // Mode 0 reports through onGameSaved, every other mode through onGameVersionSaved.
        switch (mode) {
            case 0: {

                if (!task.g()) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("code", "500");
                        result.put("reason", task.e() != null ? task.e().toString() : "unknown");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    owner.activity.onGameSaved(result.toString());
                    return;
                }

                Q0.j_2 openResult = (Q0.j_2) task.f();
                A.m_2 conflict = openResult.b;
                boolean hasConflict = conflict != null;

                if (hasConflict) {
                    if (conflict == null) {
                        throw new IllegalStateException("getConflict called when there is no conflict.");
                    }

                    // Resolve the conflict with the conflicting snapshot's metadata and contents, then write the payload.
                    D.h_2 snapshots = owner.snapshotsClient;
                    W0.b_2 conflictingSnapshot = (W0.b_2) conflict.d;
                    W0.e_2 metadata = conflictingSnapshot.a;
                    String description = metadata.g;
                    long playedTime = metadata.i;
                    Long progressValue = metadata.m;
                    // A played time of -1 is passed on as null instead of as a value.
                    Long playedTimeValue = playedTime == -1L ? null : playedTime;
                    Uri coverImageUri = metadata.d;
                    W0.d_2 metadataChange = new W0.d_2(description, playedTimeValue, null, coverImageUri, progressValue);
                    W0.a_2 contents = conflictingSnapshot.T();
                    String snapshotId = metadata.c;
                    String conflictId = (String) conflict.c_2;
                    t_2 resolveRequest = new t_2(conflictId, snapshotId, metadataChange, contents);
                    e1.n_2 resolveTask = ((a1.d_2) snapshots.c_2).b(resolveRequest);
                    SnapshotHandler writeStep = new SnapshotHandler(owner, payload, 2);
                    G0.j_2 executor = e1.i_2.a;
                    e1.n_2 writeTask = new e1.n_2();
                    // writeStep runs after resolveTask on this executor, with writeTask receiving
                    // its result. The final outcome reaches onGameSaved through
                    // CONFLICT_RESOLUTION.
                    e1.j_2 continuation = new e1.j_2(executor, writeStep, writeTask, 5);
                    resolveTask.b.e(continuation);
                    resolveTask.l();
                    writeTask.a(new ResultListener(owner, ResultListener.CONFLICT_RESOLUTION));
                } else {
                    W0.b_2 snapshot = (W0.b_2) openResult.a();
                    // When the opened snapshot holds no data, nothing is written and no result
                    // reaches the activity.
                    if (snapshot != null) {
                        owner.writeSnapshot(snapshot, payload.getBytes())
                                .a(new ResultListener(owner, ResultListener.GAME_SAVED));
                    }
                }
                return;
            }
            default: {

                if (!task.g()) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("code", "500");
                        result.put("reason", "Failed opening save game snapshot");
                        owner.activity.onGameVersionSaved(result.toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }

                Q0.j_2 openResult = (Q0.j_2) task.f();
                W0.b_2 snapshot = (W0.b_2) openResult.a();

                // A null snapshot ends here without any call to onGameVersionSaved.
                if (snapshot != null) {
                    e1.n_2 writeTask = owner.writeSnapshot(snapshot, payload.getBytes());
                    writeTask.a(new ResultListener(owner, ResultListener.GAME_VERSION_SAVED));
                }
                return;
            }
        }
    }

}
