/*
 * Calls one window.rainingrock callback in the activity's WebView with a single string argument
 * chosen by code. Payloads are JSON text built by the bridges, and callers post the job to the
 * WebView.
 */
package app.billing;

import com.rainingrock.birdle.MainActivity;

import org.json.JSONObject;

/*
    scriptCode - Code:
        0: On Purchase Failed
        1: On Sign In Failed
        2: On Mobile Reminders Response
        3: On Game Version Saved
        4: On Game Saved
        5: Update Pricing
        6: Set Subscription Status
        7: On Sign In Status Checked
        8: On Game Loaded
        9: Set Supported Domains
        other: On Game Version Loaded
*/

public final class ScriptRunnable implements Runnable {

    public final MainActivity activity;
    public final String callParam;

    public final int code;

    public ScriptRunnable(MainActivity activity, String payload, int scriptCode) {
        this.code = scriptCode;
        this.activity = activity;
        this.callParam = payload;
    }

    @Override
    public void run() {

        // quote turns the payload into a JavaScript string literal with escapes: {"a":1} arrives
        // as the string "{\"a\":1}", which the page has to parse itself.
        String arg = JSONObject.quote(callParam);

        // Codes 0 to 9 select the callbacks listed above; any other code calls
        // onGameVersionLoaded.
        switch (code) {
            case 0:
                activity.webView.evaluateJavascript("window.rainingrock.onPurchaseFailed(" + arg + ");", null);
                break;
            case 1:
                activity.webView.evaluateJavascript("window.rainingrock.onSignInFailed(" + arg + ");", null);
                break;
            case 2:
                activity.webView.evaluateJavascript("window.rainingrock.onMobileRemindersResponse(" + arg + ");", null);
                break;
            case 3:
                activity.webView.evaluateJavascript("window.rainingrock.onGameVersionSavedToNativeGamesAccount(" + arg + ");", null);
                break;
            case 4:
                activity.webView.evaluateJavascript("window.rainingrock.onGameSavedToNativeGamesAccount(" + arg + ");", null);
                break;
            case 5:
                activity.webView.evaluateJavascript("window.rainingrock.updatePricing(" + arg + ");", null);
                break;
            case 6:
                activity.webView.evaluateJavascript("window.rainingrock.setSubscriptionStatus(" + arg + ");", null);
                break;
            case 7:
                activity.webView.evaluateJavascript("window.rainingrock.onSignInStatusChecked(" + arg + ");", null);
                break;
            case 8:
                activity.webView.evaluateJavascript("window.rainingrock.onGameLoadedFromNativeGamesAccount(" + arg + ");", null);
                break;
            case 9:
                activity.webView.evaluateJavascript("window.rainingrock.setSupportedDomains(" + arg + ");", null);
                break;
            default:
                activity.webView.evaluateJavascript("window.rainingrock.onGameVersionLoaded(" + arg + ");", null);
                break;
        }
    }
};
