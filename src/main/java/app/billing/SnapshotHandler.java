/*
 * Saves a string payload into a Play Games snapshot. The result of opening a snapshot arrives in
 * onComplete, which either writes the payload through owner.writeSnapshot or, for a game save in
 * conflict, first resolves the conflict and then chains the write through then. Write outcomes go
 * to a ResultListener. A failed open is reported directly to the activity as code "500" JSON. Each
 * instance keeps its payload, so the chained write step writes the same string.
 */
package app.billing;

import android.net.Uri;

import executors.MainThreadExecutor;

import games.SdkClient;

import org.json.JSONException;
import org.json.JSONObject;

import snapshots.DataOrConflict;
import snapshots.MetadataChange;
import snapshots.ResolveConflictRequest;
import snapshots.SnapshotBody;
import snapshots.SnapshotConflict;
import snapshots.SnapshotData;
import snapshots.SnapshotMetadata;

import tasks.CompletionListener;
import tasks.Continuation;
import tasks.PendingTask;
import tasks.TaskExecutor;

/**
 * Mode 0 handles a snapshot opened for a game save and resolves a conflict first if there is one.
 * Mode 2 is used only through then() as the write step after resolution. Any other mode handles a
 * game version save, which does not look for conflicts.
 */
public final class SnapshotHandler implements CompletionListener, Continuation {

    public final int mode;
    public final GamesBridge owner;
    /**
     * Converted to bytes with the platform default charset to become the snapshot contents.
     */
    public final String payload;

    public SnapshotHandler(GamesBridge owner, String payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    // Continuation step after a conflict was resolved: writes the payload into the resolved snapshot.
    public PendingTask then(Object result) {
        // The resolution result must be a DataOrConflict. When there is no data, the result
        // becomes a failed task, which ResultListener reports as code "500" with the error
        // message.
        DataOrConflict resolved = (DataOrConflict) result;
        PendingTask writeTask;
        if (resolved != null && resolved.getData() != null) {
            writeTask = owner.writeSnapshot(resolved.getData(), payload.getBytes());
        } else {
            IllegalStateException error = new IllegalStateException("Resolved snapshot was null or contained no data.");
            writeTask = new PendingTask();
            // A failed task is returned rather than thrown, so the error travels through the chain
            // to the completion listener.
            writeTask.fail(error);
        }
        return writeTask;
    }

    @Override
    public void onComplete(PendingTask task) {

        switch (mode) {
            case 0: {

                if (!task.isSuccessful()) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("code", "500");
                        result.put("reason", task.getException() != null ? task.getException().toString() : "unknown");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    owner.activity.onGameSaved(result.toString());
                    return;
                }

                DataOrConflict openResult = (DataOrConflict) task.getResult();
                SnapshotConflict conflict = openResult.conflict;
                boolean hasConflict = conflict != null;

                if (hasConflict) {
                    if (conflict == null) {
                        throw new IllegalStateException("getConflict called when there is no conflict.");
                    }

                    // Resolve the conflict with the conflicting snapshot's metadata and contents, then write the payload.
                    SnapshotData conflictingSnapshot = conflict.conflictingSnapshot;
                    SnapshotMetadata metadata = conflictingSnapshot.metadata;
                    String description = metadata.description;
                    long playedTime = metadata.playedTime;
                    Long progressValue = metadata.progressValue;
                    // A played time of -1 is passed as null in the metadata change; any other
                    // value, such as 5000, is kept.
                    Long playedTimeValue = playedTime == -1L ? null : playedTime;
                    Uri coverImageUri = metadata.coverImageUri;
                    MetadataChange metadataChange = new MetadataChange(description, playedTimeValue, null, coverImageUri, progressValue);
                    SnapshotBody contents = conflictingSnapshot.contents();
                    String snapshotId = metadata.snapshotId;
                    String conflictId = conflict.conflictId;
                    // The conflict is resolved in favour of the conflicting snapshot's own
                    // metadata and contents; the payload is written afterwards by writeStep.
                    ResolveConflictRequest resolveRequest = new ResolveConflictRequest(conflictId, snapshotId, metadataChange, contents);
                    PendingTask resolveTask = ((SdkClient) owner.savedGamesClient.target).execute(resolveRequest);
                    SnapshotHandler writeStep = new SnapshotHandler(owner, payload, 2);
                    MainThreadExecutor executor = TaskExecutor.MAIN_THREAD;
                    // writeStep runs after resolveTask on this executor, and writeTask adopts the
                    // task that it returns. The final outcome reaches onGameSaved through
                    // CONFLICT_RESOLUTION.
                    PendingTask writeTask = resolveTask.then(executor, writeStep);
                    writeTask.onComplete(new ResultListener(owner, ResultListener.CONFLICT_RESOLUTION));
                } else {
                    // With no conflict, the opened snapshot is written directly, and the outcome
                    // goes to onGameSaved through GAME_SAVED; a snapshot with no data is not
                    // written.
                    SnapshotData snapshot = openResult.getData();
                    if (snapshot != null) {
                        owner.writeSnapshot(snapshot, payload.getBytes())
                                .onComplete(new ResultListener(owner, ResultListener.GAME_SAVED));
                    }
                }
                return;
            }
            default: {

                // A snapshot in conflict opens with no data and is reported like a failed open.
                if (!task.isSuccessful() || ((DataOrConflict) task.getResult()).getData() == null) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("code", "500");
                        result.put("reason", "Failed opening save game snapshot");
                        // onGameVersionSaved is called inside the try, after both keys are set.
                        owner.activity.onGameVersionSaved(result.toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }

                DataOrConflict openResult = (DataOrConflict) task.getResult();
                SnapshotData snapshot = openResult.getData();

                if (snapshot != null) {
                    // Version saves are reported through GAME_VERSION_SAVED, which calls
                    // onGameVersionSaved.
                    PendingTask writeTask = owner.writeSnapshot(snapshot, payload.getBytes());
                    writeTask.onComplete(new ResultListener(owner, ResultListener.GAME_VERSION_SAVED));
                }
                return;
            }
        }
    }

}
