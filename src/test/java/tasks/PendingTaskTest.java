/*
 * Checks under Robolectric how PendingTask.then chains work on the main thread: a task returned by
 * the continuation becomes the source of the chained task's outcome, and a failure skips the
 * continuation and reaches the chained task unchanged. Each test completes or fails the first
 * task, then drains the main looper so the posted continuation has run before anything is
 * asserted.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingTaskTest {

    /**
     * Runs what is queued on the main looper, which is where TaskExecutor.MAIN_THREAD
     * continuations are posted, so they execute before the following assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thenAdoptsTheTaskTheContinuationReturns() {
        PendingTask first = new PendingTask();
        PendingTask inner = new PendingTask();
        List<Object> seen = new ArrayList<>();
        PendingTask next = first.then(TaskExecutor.MAIN_THREAD, result -> {
            seen.add(result);
            return inner;
        });

        first.complete("opened");
        idle();
        assertEquals(List.of("opened"), seen);
        // The continuation returned inner, so next waits for inner's outcome rather than
        // completing with inner itself as its result.
        assertFalse(next.isComplete());

        inner.complete("written");
        idle();
        assertTrue(next.isSuccessful());
        assertEquals("written", next.getResult());
    }

    @Test
    public void thenPassesAFailureOnWithoutRunningTheContinuation() {
        PendingTask first = new PendingTask();
        List<Object> seen = new ArrayList<>();
        PendingTask next = first.then(TaskExecutor.MAIN_THREAD, result -> {
            seen.add(result);
            return result;
        });

        IOException error = new IOException("cannot open");
        first.fail(error);
        idle();
        assertTrue(seen.isEmpty());
        assertFalse(next.isSuccessful());
        // assertSame shows the very exception object is passed on, not a wrapper.
        assertSame(error, next.getException());
    }
}
