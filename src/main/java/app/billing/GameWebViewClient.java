/*
 * Drives the game WebView's page lifecycle and routes its errors and link clicks into
 * MainActivity. On every finished page it hides the progress bar. On the start host it hands the
 * page the first 21 allowed domains as JSON. On any other host it sets the billing country, starts
 * the billing client and builds one product id per domain. It then sets the games player id, tells
 * the page the games account is ready, and handles a pending import or load. Load failures reach
 * activity.showError with kinds 2, 3 or 4, and every URL load is first offered to
 * MainActivity.handleDeepLink.
 */
package app.billing;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rainingrock.birdle.MainActivity;

import helpers.ActionRunnable;

import org.json.JSONArray;

// Client to open links inside the App...
public final class GameWebViewClient extends WebViewClient {

    public final MainActivity activity;

    public GameWebViewClient(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The setting is turned off and then on again on each page finish, so it is written again
        // for every page.
        activity.settings.setLoadWithOverviewMode(false);
        activity.settings.setLoadWithOverviewMode(true);

        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.INVISIBLE);

        String host = Uri.parse(url).getHost();
        // Null when the URL has no host; a null host takes the non-start branch below and never
        // matches a pending import.
        String currentHost = host == null ? null : host.replace("https://", "");

        if (currentHost != null && currentHost.equals("start.birdle.world")) {

            JSONArray domainsArray = new JSONArray();
            // Reads exactly indexes 0 to 20, so ALLOWED_DOMAINS must hold at least 21 entries or
            // this throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 21; i++) {
                domainsArray.put(MainActivity.ALLOWED_DOMAINS[i]);
            }

            String domains = domainsArray.toString();
            Log.d("XXX-Birdle", "[WebView] Support Domains: " + domains);
            // ScriptRunnable code 9 quotes the JSON text and passes it to setSupportedDomains on
            // the WebView's thread.
            activity.webView.post(new ScriptRunnable(activity, domains, 9));
        }
        else {
            BillingManager billingHelper = activity.bridgeHelper;
            String countryHost = Uri.parse(MainActivity.buildUrl()).getHost();
            // The country code is the host of buildUrl with "staging." removed, e.g.
            // "staging.example.com" becomes "example.com".
            Log.d("XXX-Billing", "Set Country: " + (billingHelper.countryCode = countryHost.replace("staging.", "")));
            billingHelper.initBillingClient();

            // Product ids line up index for index with ALLOWED_DOMAINS, e.g. a domain "d" at index
            // 0 gives "birdle_pro.d".
            billingHelper.productIds = new String[21];
            for (int i = 0; i < billingHelper.productIds.length; i++) billingHelper.productIds[i] = "birdle_pro." + MainActivity.ALLOWED_DOMAINS[i];
        }

        GamesBridge accountBridge = activity.accountBridge;
        // GamesBridge appends this value to its saved-game snapshot names, so loads and saves
        // before the first finished page use an empty suffix.
        accountBridge.playerId = Uri.parse(MainActivity.buildUrl()).getHost();
        MainActivity bridgeActivity = accountBridge.activity;
        Log.d("XXX-Birdle", "[WebView] Games Account! \u2705");
        // Code 4 falls to NotifyRunnable's default case, onGamesAccountReady.
        bridgeActivity.webView.post(new NotifyRunnable(bridgeActivity, 4));

        // When the load failed, the error views set by showError stay as they are.
        if (!activity.loadFailed) {
            activity.webView.setVisibility(View.VISIBLE);
            activity.statusText.setVisibility(View.INVISIBLE);
            activity.statusImage.setVisibility(View.INVISIBLE);
            activity.retryButton.setVisibility(View.INVISIBLE);
        }

        if (MainActivity.pendingImport != null) {

            // The import runs only once the loaded host equals its productId: action 8 fires after
            // 2000 ms and the import is cleared so it runs once. Any other host reloads buildUrl,
            // and this check repeats on that page's finish.
            if (currentHost != null && currentHost.equals(MainActivity.pendingImport.productId)) {
                String productType = MainActivity.pendingImport.productType;
                new Handler().postDelayed(new ActionRunnable(activity, productType, 8, false), 2000L);
                MainActivity.pendingImport = null;
            }
            else {
                activity.webView.loadUrl(MainActivity.buildUrl());
            }
        }
        else if (MainActivity.pendingLoad != null) {

            // Cleared before loading so the next onPageFinished does not reload again.
            MainActivity.pendingLoad = null;
            activity.webView.loadUrl(MainActivity.buildUrl());
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    // Connection failed
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // Failures of /event?, /victory?, /defeat?, /assets/ and /audio/ requests are ignored; any
        // other failure shows error kind 3 with the WebView error code.
        if (!request.getUrl().toString().contains("/event?") && !request.getUrl().toString().contains("/victory?") && !request.getUrl().toString().contains("/defeat?")) {

            if (request.getUrl().toString().contains("/assets/")) return;
            if (request.getUrl().toString().contains("/audio/")) return;
            activity.showError(3, error.getErrorCode(), request.getUrl());
        }
    }

    // Server error
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

        if (!request.getUrl().toString().contains("/event?") && !request.getUrl().toString().contains("/victory?") && !request.getUrl().toString().contains("/defeat?")) {

            if (request.getUrl().toString().contains("/assets/")) return;
            if (request.getUrl().toString().contains("/audio/")) return;
            // Same filter as onReceivedError, but reports kind 4 with the HTTP status code.
            activity.showError(4, errorResponse.getStatusCode(), request.getUrl());
        }
    }

    // SSL error
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Kind 2 carries no code (-1) and a Uri built from the buildUrl host, not the failing URL.
        activity.showError(2, -1, Uri.parse(Uri.parse(MainActivity.buildUrl()).getHost()));
    }

    // Used for deep links
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView not to load the URL itself, so handleDeepLink decides
        // between handling the link natively and letting the page load.
        return MainActivity.handleDeepLink(activity, Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Request-based variant for newer API levels, with the same handling as the String
        // overload.
        return MainActivity.handleDeepLink(activity, request.getUrl());
    }
};
