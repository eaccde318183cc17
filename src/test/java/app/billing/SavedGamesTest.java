/*
 * Drives the GamesBridge calls a page makes, then reads the page callbacks that PageScripts
 * recorded. setUp clears the recorded scripts and the static pending import and load, builds the
 * activity, picks a host by deep link, finishes that page and idles, and only then takes the
 * bridge, so each test starts signed out with the host's first callbacks already sent. After each
 * bridge call a test runs the main looper, then payload finds the last recorded call of a named
 * page function and unwraps its JSON string argument. Tests place files named from GAME in the
 * files directory to cause a conflict or a failed open.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.rainingrock.birdle.MainActivity;
import com.rainingrock.birdle.PageScripts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class SavedGamesTest {

    /**
     * Saved-game name for the host that setUp picks; tests add a ".conflict" sibling file or a
     * directory under this name.
     */
    private static final String GAME = "Birdle_Saved_Game_de.birdle.world";

    private MainActivity activity;
    private GamesBridge bridge;

    @Before
    public void setUp() {
        PageScripts.SCRIPTS.clear();
        // Both fields are static on MainActivity, so a value left by an earlier test would send
        // this activity to another page.
        MainActivity.pendingImport = null;
        MainActivity.pendingLoad = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The deep link chooses the host, and finishing its page lets the activity send that
        // host's page callbacks.
        MainActivity.handleDeepLink(activity, Uri.parse("https://de.birdle.world"));
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://de.birdle.world");
        idle();
        // The bridge is looked up only after the page is finished, the same point at which a page
        // could call it.
        bridge = (GamesBridge) shadowOf(activity.webView).getJavascriptInterface("GamesBridge");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payload of the last call of the page's function, or null when it was not called. */
    private static String payload(String function) throws Exception {
        String start = "window.rainingrock." + function + "(";
        String found = null;
        for (String script : PageScripts.SCRIPTS) {
            // No break, so later matches overwrite earlier ones and the last call wins.
            if (script.startsWith(start)) found = script;
        }
        // Returning null lets a test assert that a function was never called.
        if (found == null) return null;
        // The prefix and the trailing ");" are cut, and JSONTokener reads the remaining JavaScript
        // string literal; for example a call with the literal "{\"code\":\"200\"}" yields
        // {"code":"200"}. An argument that is not a string literal throws ClassCastException.
        return (String) new JSONTokener(found.substring(start.length(), found.length() - 2)).nextValue();
    }

    @Test
    public void startReportsNotSignedIn() throws Exception {
        // The failure report is already there before any call, sent by the sign-in check the
        // activity runs when it starts.
        assertEquals("{\"reason\":\"Not previously logged in\",\"is_games_api_available\":false}",
                payload("onSignInFailed"));
        bridge.checkSignInStatus();
        idle();
        assertEquals("{\"status\":false,\"is_pending\":false,\"is_games_api_available\":false}",
                payload("onSignInStatusChecked"));
    }

    @Test
    public void signInCompletesLoadsTheGameAndIsRemembered() throws Exception {
        bridge.signIn();
        idle();
        assertEquals("Auth state: true", ShadowToast.getTextOfLatestToast());
        // The completion callback takes no argument, so it is matched as the whole script text.
        int completed = PageScripts.SCRIPTS.indexOf("window.rainingrock.onSignInCompleted();");
        assertTrue(completed >= 0);
        // Right after sign-in nothing is saved yet, so the game is empty but the code is 200.
        assertEquals("{\"game\":\"\",\"code\":\"200\"}", payload("onGameLoadedFromNativeGamesAccount"));
        // The load result is the last script, so the load follows the sign-in completion.
        assertTrue(PageScripts.SCRIPTS.get(PageScripts.SCRIPTS.size() - 1).contains("onGameLoadedFromNativeGamesAccount"));

        // The next start's silent check finds the sign-in.
        PageScripts.SCRIPTS.clear();
        // A second activity is started without clearing the sign-in, so its silent check has to
        // find it.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(PageScripts.SCRIPTS.contains("window.rainingrock.onSignInCompleted();"));
        // The scripts were cleared before the restart, so null here means the second start
        // reported no failure.
        assertNull(payload("onSignInFailed"));
    }

    @Test
    public void saveGameThenLoadGameLeavesNoTail() throws Exception {
        // The second save is shorter than the first, so any leftover bytes of the first would show
        // up after the loaded text.
        bridge.saveGame("{\"level\":30,\"score\":12345}");
        idle();
        bridge.saveGame("{\"level\":3}");
        idle();
        assertEquals("{\"code\":\"200\"}", payload("onGameSavedToNativeGamesAccount"));
        bridge.loadGame();
        idle();
        // The game field holds the saved text as a string, so its quotes are escaped once more
        // inside the payload.
        assertEquals("{\"game\":\"{\\\"level\\\":3}\",\"code\":\"200\"}", payload("onGameLoadedFromNativeGamesAccount"));
    }

    @Test
    public void saveGameVersionThenLoadIt() throws Exception {
        // With no version saved yet, the load reports "-1".
        bridge.loadSavedGameVersion();
        idle();
        assertEquals("{\"version\":\"-1\",\"code\":\"200\"}", payload("onGameVersionLoaded"));
        bridge.saveGameVersion("7");
        idle();
        assertEquals("{\"code\":\"200\"}", payload("onGameVersionSavedToNativeGamesAccount"));
        bridge.loadSavedGameVersion();
        idle();
        assertEquals("{\"version\":\"7\",\"code\":\"200\"}", payload("onGameVersionLoaded"));
    }

    @Test
    public void saveGameResolvesAConflict() throws Exception {
        // A ".conflict" file beside the snapshot puts it in conflict for the next save or load.
        File conflict = new File(activity.getFilesDir(), GAME + ".conflict");
        Files.write(conflict.toPath(), "{\"level\":2,\"from\":\"another device\"}".getBytes(StandardCharsets.UTF_8));
        bridge.saveGame("{\"level\":4}");
        idle();
        assertEquals("{\"code\":\"200\"}", payload("onGameSavedToNativeGamesAccount"));
        // The save settles the conflict and removes its file, and the next load returns the newly
        // saved text rather than the conflicting one.
        assertFalse(conflict.exists());
        bridge.loadGame();
        idle();
        assertEquals("{\"game\":\"{\\\"level\\\":4}\",\"code\":\"200\"}", payload("onGameLoadedFromNativeGamesAccount"));
    }

    @Test
    public void loadGameReportsASnapshotInConflict() throws Exception {
        // Only the conflict file is written here, with no save first.
        Files.write(new File(activity.getFilesDir(), GAME + ".conflict").toPath(), "{\"level\":2}".getBytes(StandardCharsets.UTF_8));
        bridge.loadGame();
        idle();
        // A load that meets a conflict returns an empty game and code 500.
        assertEquals("{\"game\":\"\",\"code\":\"500\"}", payload("onGameLoadedFromNativeGamesAccount"));
    }

    @Test
    public void saveGameReportsAnOpenThatFails() throws Exception {
        // A directory where the snapshot file should be cannot be opened.
        assertTrue(new File(activity.getFilesDir(), GAME).mkdirs());
        // The reason text is not checked, only that a reason is present along with code 500.
        bridge.saveGame("{\"level\":5}");
        idle();
        JSONObject result = new JSONObject(payload("onGameSavedToNativeGamesAccount"));
        assertEquals("500", result.getString("code"));
        assertTrue(result.has("reason"));
    }
}
