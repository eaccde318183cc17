// Stand-in for the games SDK's snapshot contents: the snapshot file, opened read/write.
package snapshots;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

public final class SnapshotBody {
    /** Guards every read and write of snapshot files. */
    public static final Object LOCK = new Object();

    public final Holder holder;

    public SnapshotBody(ParcelFileDescriptor descriptor) {
        this.holder = new Holder(descriptor);
    }

    /** Reads the whole file, from its start. */
    public byte[] read() throws IOException {
        synchronized (LOCK) {
            FileInputStream in = new FileInputStream(holder.descriptor.getFileDescriptor());
            in.getChannel().position(0);
            return in.readAllBytes();
        }
    }

    public static final class Holder {
        public final ParcelFileDescriptor descriptor;

        Holder(ParcelFileDescriptor descriptor) {
            this.descriptor = descriptor;
        }
    }
}
