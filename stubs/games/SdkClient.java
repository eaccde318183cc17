// Stand-in for the games SDK's API client: saved games are files under the app's files dir.
package games;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import playcore.Tagged;

import snapshots.DataOrConflict;
import snapshots.ResolveConflictRequest;
import snapshots.SnapshotBody;
import snapshots.SnapshotConflict;
import snapshots.SnapshotData;
import snapshots.SnapshotMetadata;

import tasks.PendingTask;

public final class SdkClient {
    public final SdkComponent component;
    public final int mode;

    public SdkClient(SdkComponent component, int mode) {
        this.component = component;
        this.mode = mode;
    }

    /**
     * Opens the snapshot named by the request's tag, creating it when missing. While a file
     * <name>.conflict lies beside it, the answer is a conflict holding that file opened instead.
     */
    public PendingTask execute(Tagged request) {
        String name = (String) request.tag;
        PendingTask task = new PendingTask();
        try {
            File conflictFile = new File(component.context.getFilesDir(), name + ".conflict");
            if (conflictFile.exists()) {
                task.complete(new DataOrConflict(null,
                        new SnapshotConflict(conflictFile.getName(), open(name, conflictFile))));
            } else {
                task.complete(new DataOrConflict(open(name, new File(component.context.getFilesDir(), name)), null));
            }
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    /** Keeps what was written to the snapshot's file on disk and closes it; answers its metadata. */
    public PendingTask execute(CommitRequest request) {
        PendingTask task = new PendingTask();
        ParcelFileDescriptor descriptor = request.snapshot.contents().holder.descriptor;
        try {
            synchronized (SnapshotBody.LOCK) {
                descriptor.getFileDescriptor().sync();
                descriptor.close();
            }
            task.complete(request.snapshot.metadata);
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    /**
     * Makes the given contents the snapshot's, removes the conflict file and answers the
     * snapshot opened again.
     */
    public PendingTask execute(ResolveConflictRequest request) {
        PendingTask task = new PendingTask();
        File snapshotFile = new File(component.context.getFilesDir(), request.snapshotId);
        try {
            byte[] data = request.contents.read();
            synchronized (SnapshotBody.LOCK) {
                Files.write(snapshotFile.toPath(), data);
            }
            new File(component.context.getFilesDir(), request.conflictId).delete();
            task.complete(new DataOrConflict(open(request.snapshotId, snapshotFile), null));
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    private static SnapshotData open(String name, File file) throws IOException {
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
        // Files keep no metadata: no cover, no description, played time and progress unknown.
        return new SnapshotData(new SnapshotMetadata(name, null, null, -1L, null), new SnapshotBody(descriptor));
    }
}
