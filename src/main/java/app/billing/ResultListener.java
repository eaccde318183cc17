/*
 * Reports the outcome of Play Games sign-in and snapshot write tasks to the owning GamesBridge and
 * its activity. The mode given at construction picks the branch. The two authentication modes set
 * owner.signedIn and call reportSignInStatus. The save modes send a JSON result with code "200" or
 * "500" to onGameSaved or onGameVersionSaved. SnapshotHandler creates the save-mode listeners.
 */
package app.billing;

import android.util.Log;
import android.widget.Toast;

import com.rainingrock.birdle.MainActivity;

import games.AuthenticationResult;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.CompletionListener;
import tasks.PendingTask;

public final class ResultListener implements CompletionListener {

    public final GamesBridge owner;

    public ResultListener(GamesBridge owner, int operation) {
        this.mode = operation;
        this.owner = owner;
    }

    public final int mode;

    /**
     * Mode values; any value other than 0 to 3 takes the default branch and reports to
     * onGameVersionSaved, which is how GAME_VERSION_SAVED is handled.
     */
    static final int AUTHENTICATION = 0;
    static final int SILENT_AUTHENTICATION = 1;
    static final int CONFLICT_RESOLUTION = 2;
    static final int GAME_SAVED = 3;
    static final int GAME_VERSION_SAVED = 4;

    @Override
    public void onComplete(PendingTask task) {

        switch(mode){
            case AUTHENTICATION: {

                boolean authenticated = false;

                if (task.isSuccessful()) {
                    // A successful task must carry an AuthenticationResult; a failed task leaves
                    // authenticated false.
                    AuthenticationResult authResult = (AuthenticationResult) task.getResult();
                    authenticated = authResult.authenticated;
                }
                owner.signedIn = authenticated;
                String message = "Auth state: " + owner.signedIn;
                Toast.makeText(owner.appContext, message, Toast.LENGTH_SHORT).show();
                // The interactive path passes true here and the silent path passes false, each
                // with its own message.
                owner.reportSignInStatus("Failed to authenticate user", true);
                break;
            }
            case SILENT_AUTHENTICATION: {

                boolean authenticated = false;

                if (task.isSuccessful()) {
                    AuthenticationResult authResult = (AuthenticationResult) task.getResult();
                    authenticated = authResult.authenticated;
                }
                owner.signedIn = authenticated;
                // Only the silent path clears signInPending.
                owner.signInPending = false;
                owner.reportSignInStatus("Not previously logged in", false);

                break;
            }
            case CONFLICT_RESOLUTION: {

                MainActivity activity = owner.activity;

                JSONObject results = new JSONObject();

                try {
                    if (task.isSuccessful()) {
                        results.put("code", "200");
                    } else {
                        Throwable exception = task.getException();
                        Log.e("SaveGame", "Error saving game after conflict.", exception);
                        results.put("code", "500");
                        // An absent exception is reported with the reason "Unknown error".
                        String reason = (exception != null) ? exception.getMessage() : "Unknown error";
                        results.put("reason", reason);
                    }
                } catch (JSONException e) {
                    Log.e("SaveGame", "Failed to create JSON result for save game.", e);
                    // If building the JSON fails, a fixed error string is sent instead, so
                    // onGameSaved is still called.
                    String errorJson = "{\"code\":\"500\", \"reason\":\"Internal error creating response.\"}";
                    activity.onGameSaved(errorJson);
                    return;
                }

                activity.onGameSaved(results.toString());
                break;
            }
            case GAME_SAVED: {

                JSONObject results = new JSONObject();

                try {
                    if (task.isSuccessful()) {
                        results.put("code", "200");
                    } else {
                        results.put("code", "500");
                        // The exception object itself is stored as the reason, unlike the message
                        // string used in the conflict branch.
                        results.put("reason", task.getException());
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                owner.activity.onGameSaved(results.toString());

                break;
            }
            default: {

                JSONObject results = new JSONObject();

                try {
                    if (task.isSuccessful()) {
                        results.put("code", "200");
                    } else {
                        results.put("code", "500");
                        results.put("reason", task.getException());
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                owner.activity.onGameVersionSaved(results.toString());

                break;
            }
        }
    }
}
