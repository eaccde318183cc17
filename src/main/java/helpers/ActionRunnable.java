package helpers;

import android.app.Activity;

import app.billing.ImportCallback;

import com.rainingrock.birdle.MainActivity;

import org.json.JSONObject;

/**
 * Runs a delayed page call. Code 8 hands an imported game state to the page's game-loaded
 * function, as ScriptRunnable code 8 does, and shows the import notice once the page answers.
 */
public final class ActionRunnable implements Runnable {

    public final Activity activity;
    public final String payload;
    public final int code;

    public ActionRunnable(MainActivity activity, String payload, int code, boolean unused) {
        this.activity = activity;
        this.payload = payload;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 8) {
            ((MainActivity) activity).webView.evaluateJavascript("window.rainingrock.onGameLoadedFromNativeGamesAccount("
                    + JSONObject.quote(payload) + ");", new ImportCallback(this));
        }
    }
}
