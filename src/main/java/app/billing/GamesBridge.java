/*
 * Exposes Play Games sign-in and saved games to the page's JavaScript. The constructor initializes
 * the SDK and resolves its component. It builds a sign-in client and a snapshots client, the
 * latter wrapped in savedGamesClient, and starts a silent authentication check whose
 * ResultListener reports back. Loads and saves open snapshots named from playerId, which
 * GameWebViewClient sets on page finish. Results go to GameDataListener or SnapshotHandler with a
 * code. Outcomes reach the page as ScriptRunnable or NotifyRunnable jobs posted to the WebView,
 * and writeSnapshot overwrites and commits an opened snapshot's contents.
 */
package app.billing;

import preconditions.Checks;

import games.CommitRequest;
import games.ComponentLookup;
import games.LogTags;
import games.SdkClient;
import games.SdkComponent;
import games.SdkState;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.JavascriptInterface;

import availability.Availability;
import availability.ServiceVersions;

import com.rainingrock.birdle.MainActivity;

import continuations.ContentsReader;

import executors.MainThreadExecutor;

import holders.Wrapper;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import playcore.Tagged;

import snapshots.MetadataChange;
import snapshots.SnapshotBody;
import snapshots.SnapshotData;

import tasks.PendingTask;
import tasks.TaskExecutor;
import tasks.TaskSource;

// --- JS Bridge Class for playing Birdle ---
public final class GamesBridge {

    /**
     * Shared message for every initialization check in the constructor.
     */
    private static final String SDK_NOT_INITIALIZED = "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.";

    public final MainActivity activity;

    public final Context appContext;

    // Clients for signing in and for saving/loading the account's game data.
    public final SdkClient gamesClient;
    /**
     * Its target field holds the snapshots SdkClient and is cast back to SdkClient at each use.
     */
    public final Wrapper savedGamesClient;

    /**
     * Read by reportSignInStatus and checkSignInStatus; signInPending starts true, before any
     * authentication result has arrived.
     */
    public boolean signedIn = false;
    public boolean signInPending = true;
    /**
     * Suffix of both snapshot names; empty until GameWebViewClient sets it.
     */
    public String playerId = "";

    public GamesBridge(MainActivity activity) {
        this.appContext = activity.getBaseContext();
        this.activity = activity;
        // Initialization has to come first, because each checkState below guards a read of
        // SdkState.instance.
        SdkState.initialize(appContext);
        Checks.checkState(SDK_NOT_INITIALIZED, SdkState.initialized);
        Checks.checkState(SDK_NOT_INITIALIZED, SdkState.initialized);
        AtomicReference state = SdkState.instance;
        // The same handle is resolved for both clients; the result of the second resolve is not
        // kept.
        SdkComponent signInComponent = ComponentLookup.resolve(((SdkState) state.get()).handle);
        Checks.checkState(SDK_NOT_INITIALIZED, SdkState.initialized);
        ComponentLookup.resolve(((SdkState) state.get()).handle);
        this.gamesClient = new SdkClient(signInComponent, 3);
        Checks.checkState(SDK_NOT_INITIALIZED, SdkState.initialized);
        Checks.checkState(SDK_NOT_INITIALIZED, SdkState.initialized);
        SdkComponent snapshotsComponent = ComponentLookup.resolve(((SdkState) state.get()).handle);
        SdkClient snapshotsClient = new SdkClient(snapshotsComponent, 0);
        this.savedGamesClient = new Wrapper(18, snapshotsClient);
        // Check the current authentication right away
        TaskSource signInSource = signInComponent.signInSource.get();
        // The silent check's outcome goes to ResultListener in SILENT_AUTHENTICATION mode, without
        // an interactive prompt.
        SdkComponent.checkAuthentication(signInComponent.client, signInSource)
                .onComplete(new ResultListener(this, ResultListener.SILENT_AUTHENTICATION));
    }


    /**
     * When signed in, notifies onSignInCompleted and, if isPending, loads the saved game.
     * Otherwise it sends {"reason":…, "is_games_api_available":…} to onSignInFailed. Any exception
     * is only logged.
     */
    public final void reportSignInStatus(String reason, boolean isPending) {
        try {
            if (signedIn) {
                Log.d("XXX-Birdle", "[WebView] Sign In Completed! \u2705");
                activity.webView.post(new NotifyRunnable(activity, 1));
                if (isPending) loadGame();
            }
            else {
                JSONObject data = new JSONObject();
                data.put("reason", reason);
                // True only when the availability check returns SUCCESS for MIN_VERSION.
                data.put("is_games_api_available", Availability.INSTANCE.isAvailable(appContext,
                        ServiceVersions.MIN_VERSION) == Availability.SUCCESS);
                String payload = data.toString();
                Log.d("XXX-Birdle", "[WebView] Sign In Failed! \u26a0\ufe0f" + payload);
                activity.webView.post(new ScriptRunnable(activity, payload, 1));
            }
        }catch (Exception e) {
            Log.d("XXX", "Failed [UpdateSigninStatus] - " + e);
        }
    }


    /**
     * Overwrites an opened snapshot's file with data, then commits the snapshot and returns the
     * commit task.
     */
    public final PendingTask writeSnapshot(SnapshotData snapshot, byte[] data) {
        // Set the data payload for the snapshot.
        SnapshotBody contents = snapshot.contents();
        int bytes = data.length;

        // The contents must come from an opened snapshot; a null holder fails this check before
        // anything is written.
        Checks.checkState("Must provide a previously opened SnapshotContents", !(contents.holder == null));
        // LOCK serializes writes to snapshot contents.
        synchronized (SnapshotBody.LOCK) {
            ParcelFileDescriptor pfd = contents.holder.descriptor;
            FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());
            OutputStream out = new BufferedOutputStream(outputStream);
            try {
                FileChannel channel = outputStream.getChannel();
                // The write starts at offset 0, and truncate drops any tail from longer old data:
                // a 100-byte file rewritten with 40 bytes ends at 40 bytes.
                channel.position(0);
                out.write(data, 0, bytes);
                channel.truncate(data.length);
                out.flush();
            } catch (IOException e) {
                // Handle write exception
                String tag = LogTags.tagFor("SnapshotContentsEntity");
                if (Log.isLoggable((String) LogTags.base.tag, Log.INFO)) {
                    Log.i(tag, "Failed to write snapshot data", e);
                }
            }
        }
        MetadataChange metadataChange = new MetadataChange(null, null, null, null, null);
        CommitRequest request = new CommitRequest(snapshot, metadataChange);
        return ((SdkClient) savedGamesClient.target).execute(request);
    }


    @JavascriptInterface
    public void checkSignInStatus() {
        try {
            JSONObject data = new JSONObject();
            // Example payload {"status":false,"is_pending":true,"is_games_api_available":true},
            // delivered to onSignInStatusChecked through code 7.
            data.put("status", signedIn);
            data.put("is_pending", signInPending);
            data.put("is_games_api_available", Availability.INSTANCE.isAvailable(appContext,
                    ServiceVersions.MIN_VERSION) == Availability.SUCCESS);
            String payload = data.toString();
            Log.d("XXX-Birdle", "[WebView] Sign Status Checked! Data: " + payload);
            activity.webView.post(new ScriptRunnable(activity, payload, 7));
        }catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    @JavascriptInterface
    public void showLeaderboard() {
    }


    @JavascriptInterface
    public void signIn() {
        SdkComponent component = gamesClient.component;
        // Interactive sign-in uses a new client on the same component; its result goes to
        // ResultListener in AUTHENTICATION mode.
        SdkComponent.signIn(new SdkClient(component, 2))
                .onComplete(new ResultListener(this, ResultListener.AUTHENTICATION));
    }


    @JavascriptInterface
    public void loadGame() {
        // A playerId of "p" opens the snapshot "Birdle_Saved_Game_p".
        String name = "Birdle_Saved_Game_" + playerId;
        Tagged request = new Tagged(name, false);
        PendingTask task = ((SdkClient) savedGamesClient.target).execute(request);
        GameDataListener listener = new GameDataListener(this, 3);
        MainThreadExecutor executor = TaskExecutor.MAIN_THREAD;
        // Both listeners run on the main thread: code 3 on failure, and code 2 once the contents
        // have been read.
        task.onFailure(executor, listener);
        task.then(executor, new ContentsReader(5)).onComplete(new GameDataListener(this, 2));
    }


    @JavascriptInterface
    public void loadSavedGameVersion() {
        // The version is stored in its own snapshot. Listener code 1 handles failure and code 0
        // handles the read contents.
        String name = "Birdle_Saved_Game_Version_" + playerId;
        Tagged request = new Tagged(name, false);
        PendingTask task = ((SdkClient) savedGamesClient.target).execute(request);
        GameDataListener listener = new GameDataListener(this, 1);
        MainThreadExecutor executor = TaskExecutor.MAIN_THREAD;
        task.onFailure(executor, listener);
        task.then(executor, new ContentsReader(5)).onComplete(new GameDataListener(this, 0));
    }


    @JavascriptInterface
    public void saveGame(String data) {
        // The opened snapshot and the page's data go to SnapshotHandler with code 0;
        // saveGameVersion below uses code 1 and the version name.
        String name = "Birdle_Saved_Game_" + playerId;
        Tagged request = new Tagged(name, false);
        ((SdkClient) savedGamesClient.target).execute(request).onComplete(new SnapshotHandler(this, data, 0));
    }


    @JavascriptInterface
    public void saveGameVersion(String data) {
        String name = "Birdle_Saved_Game_Version_" + playerId;
        Tagged request = new Tagged(name, false);
        ((SdkClient) savedGamesClient.target).execute(request).onComplete(new SnapshotHandler(this, data, 1));
    }
}
