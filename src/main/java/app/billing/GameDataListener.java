/*
 * Turns Play Games snapshot read results into JSON strings for the owning GamesBridge's activity.
 * Each string carries a code of "200" or "500" and either a version or a game field. Task bytes
 * are decoded as text with the platform default charset.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.CompletionListener;
import tasks.OnFailureListener;
import tasks.PendingTask;

/**
 * onComplete receives completed tasks and onFailure, added through PendingTask.onFailure,
 * receives failures. In onComplete, mode 0 reports a version through onGameVersionFetched and any
 * other mode reports game data through onGameDataFetched. In onFailure, mode 1 reports a version
 * and any other mode reports game data.
 */
public final class GameDataListener implements OnFailureListener, CompletionListener {

    public final GamesBridge owner;

    public GameDataListener(GamesBridge owner, int operation) {
        this.mode = operation;
        this.owner = owner;
    }

    public final int mode;

    @Override
    public void onComplete(PendingTask task) {

        switch(this.mode) {
            case 0: {

                String json;

                if (task.isSuccessful()) {
                    Object result = task.getResult();
                    if (task.getResult() != null) {
                        // The byte array result is decoded with the platform default charset.
                        json = new String((byte[]) result);
                    } else {
                        // A successful task with no result reports "-999" but still with code
                        // "200".
                        json = "-999";
                    }
                    // A result of zero bytes reports "-1" instead of an empty version.
                    if (json.isEmpty()) {
                        json = "-1";
                    }
                } else {
                    // A failed task reports "-999" with code "500".
                    json = "-999";
                }

                JSONObject snapshotRead = new JSONObject();
                try {
                    snapshotRead.put("version", json);
                    String code = task.isSuccessful() ? "200" : "500";
                    snapshotRead.put("code", code);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                json = snapshotRead.toString();
                owner.activity.onGameVersionFetched(json);

                break;
            }
            default: {

                String jsonPayload;
                JSONObject snapshotRead = new JSONObject();
                // A successful task gives its bytes as text with code "200"; a failed one, for
                // example a snapshot in conflict, gives an empty "game" with code "500".
                try {
                    jsonPayload = task.isSuccessful() ? new String((byte[]) task.getResult()) : "";
                    snapshotRead.put("game", jsonPayload);
                    snapshotRead.put("code", task.isSuccessful() ? "200" : "500");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                jsonPayload = snapshotRead.toString();
                owner.activity.onGameDataFetched(jsonPayload);

                break;
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {

        JSONObject results = new JSONObject();

        switch(mode) {
            case 1: {

                try {
                    // Here a failure gives version "-1", while a failed task in onComplete gives
                    // "-999".
                    results.put("version", "-1");
                    results.put("code", "500");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                String jsonPayload = results.toString();
                owner.activity.onGameVersionFetched(jsonPayload);

                break;
            }
            default: {

                try {
                    results.put("game", "");
                    results.put("code", "500");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                String jsonPayload = results.toString();
                owner.activity.onGameDataFetched(jsonPayload);

                break;
            }
        }
    }
}
