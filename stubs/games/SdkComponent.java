// Stand-in for the games SDK's sign-in component: the signed-in state kept in SharedPreferences.
package games;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicReference;

import taskutil.TaskResults;

import tasks.PendingTask;
import tasks.TaskSource;

public final class SdkComponent {
    static final String SIGNED_IN = "signed_in";

    public final Context context;
    /** Where the sign-in state is kept. */
    public final SharedPreferences client;
    public final AtomicReference<TaskSource> signInSource = new AtomicReference<>(new TaskSource());

    SdkComponent(Context context) {
        this.context = context;
        this.client = context.getSharedPreferences("games_sign_in", Context.MODE_PRIVATE);
    }

    /** The silent check: answers whether an interactive sign-in was made before. */
    public static PendingTask checkAuthentication(SharedPreferences client, TaskSource source) {
        source.task.complete(new AuthenticationResult(client.getBoolean(SIGNED_IN, false)));
        return source.task;
    }

    /** The interactive sign-in: succeeds, and is remembered. */
    public static PendingTask signIn(SdkClient client) {
        client.component.client.edit().putBoolean(SIGNED_IN, true).apply();
        return TaskResults.completed(new AuthenticationResult(true));
    }
}
