// Stand-in for the games SDK's step that reads an opened snapshot's bytes.
package continuations;

import Q0.j_2;

import java.io.IOException;

import tasks.Continuation;

public final class ContentsReader implements Continuation {
    /** The SDK numbers its steps; the number is kept as given. */
    public final int step;

    public ContentsReader(int step) {
        this.step = step;
    }

    @Override
    public Object a(Object result) {
        j_2 opened = (j_2) result;
        if (opened.a() == null) {
            throw new IllegalStateException("Snapshot is in conflict");
        }
        try {
            return opened.a().contents().read();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
