/*
 * Calls one no-argument window.rainingrock callback in the activity's WebView, chosen by code.
 * Callers post it to the WebView so evaluateJavascript runs on the WebView's thread.
 */
package app.billing;

import com.rainingrock.birdle.MainActivity;

/*
    notification - Notifications:
        0: Purchase Acknowledged
        1: Sign In Completed
        2: Purchase Completed
        3: Purchase Cancelled
        other: Game Account Ready
*/

public final class NotifyRunnable implements Runnable {

    public final MainActivity activity;

    public final int code;

    public NotifyRunnable(MainActivity activity, int notification) {
        this.code = notification;
        this.activity = activity;
    }

    @Override
    public void run() {

        // Codes outside 0 to 3, such as the 4 from GameWebViewClient, land in the default case.
        switch (code) {
            case 0:
                // The null callback means the script's return value is discarded.
                activity.webView.evaluateJavascript("window.rainingrock.onPurchaseAcknowledged();", null);
                break;
            case 1:
                activity.webView.evaluateJavascript("window.rainingrock.onSignInCompleted();", null);
                break;
            case 2:
                activity.webView.evaluateJavascript("window.rainingrock.onPurchaseCompleted();", null);
                break;
            case 3:
                activity.webView.evaluateJavascript("window.rainingrock.onPurchaseCancelled();", null);
                break;
            default:
                activity.webView.evaluateJavascript("window.rainingrock.onGamesAccountReady();", null);
                break;
        }
    }
}
