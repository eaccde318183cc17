// Stand-in for the games SDK's step that reads an opened snapshot's bytes.
package continuations;

import java.io.IOException;

import snapshots.DataOrConflict;

import tasks.Continuation;

public final class ContentsReader implements Continuation {
    /** The SDK numbers its steps; the number is kept as given. */
    public final int step;

    public ContentsReader(int step) {
        this.step = step;
    }

    @Override
    public Object then(Object result) {
        DataOrConflict opened = (DataOrConflict) result;
        if (opened.getData() == null) {
            throw new IllegalStateException("Snapshot is in conflict");
        }
        try {
            return opened.getData().contents().read();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
