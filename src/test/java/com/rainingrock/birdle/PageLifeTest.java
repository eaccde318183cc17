/*
 * Covers how MainActivity's WebViewClient handles finished pages, link clicks, imports, load
 * errors and pending reloads, by calling the client's callbacks directly. start resets the static
 * pending import and load, launches the activity and runs the main looper, then clears the
 * recorded scripts and callbacks, so each test sees only what its own calls cause. finish pairs
 * onPageFinished with a looper run; loaded reads the last URL the WebView was asked to load.
 * request and error build the smallest WebResourceRequest and WebResourceError objects the client
 * can be given.
 */
package com.rainingrock.birdle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class PageLifeTest {

    private MainActivity activity;
    private WebViewClient client;

    @Before
    public void start() {
        MainActivity.pendingImport = null;
        MainActivity.pendingLoad = null;
        activity = Robolectric.setupActivity(MainActivity.class);
        client = shadowOf(activity.webView).getWebViewClient();
        idle();
        // Cleared after the idle, so the scripts sent during startup are not counted.
        PageScripts.SCRIPTS.clear();
        PageScripts.CALLBACKS.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void finish(String url) {
        client.onPageFinished(activity.webView, url);
        idle();
    }

    private String loaded() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * A main-frame GET with no redirect, no gesture and no headers; only the URL changes between
     * calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Only the code matters to the assertions; the description is fixed.
     */
    private static WebResourceError error(int code) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "failed"; }
        };
    }

    @Test
    public void startPageGetsTheDomainsAndShowsTheGame() {
        finish("https://start.birdle.world/");

        // The expected script quotes the JSON array with JSONObject.quote, so the domains reach
        // the page as one string argument.
        String domains = new JSONArray(java.util.Arrays.asList(MainActivity.ALLOWED_DOMAINS)).toString();
        assertEquals(21, MainActivity.ALLOWED_DOMAINS.length);
        // The domains must be sent first, with the account-ready call right after it.
        assertEquals("window.rainingrock.setSupportedDomains(" + org.json.JSONObject.quote(domains) + ");", PageScripts.SCRIPTS.get(0));
        assertEquals("window.rainingrock.onGamesAccountReady();", PageScripts.SCRIPTS.get(1));
        // A finished page shows the WebView and hides the status text, retry button and progress
        // bar.
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.INVISIBLE, activity.statusText.getVisibility());
        assertEquals(View.INVISIBLE, activity.retryButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void clickedAllowedHostBecomesTheChosenHost() {
        // false lets the WebView load the link itself; the chosen host is kept without the path.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://fr.birdle.world/play"));
        assertEquals("https://fr.birdle.world", MainActivity.buildUrl());

        // A new activity opens the chosen host, so the choice outlives the activity that made it.
        MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
        assertEquals("https://fr.birdle.world", shadowOf(restarted.webView).getLastLoadedUrl());

        finish("https://fr.birdle.world/play");
        // Finishing the fr page sets countryCode and playerId to that host; the product id list
        // still begins with the en pro id.
        assertEquals("fr.birdle.world", activity.bridgeHelper.countryCode);
        assertEquals(21, activity.bridgeHelper.productIds.length);
        assertEquals("birdle_pro.en.birdle.world", activity.bridgeHelper.productIds[0]);
        assertEquals("fr.birdle.world", activity.accountBridge.playerId);
    }

    @Test
    public void otherLinksOpenOutside() {
        // true means the WebView does not load the link; it opens through an ACTION_VIEW intent
        // instead and the page stays on the start host.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://example.org/page"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/page"), started.getData());
        assertEquals("https://start.birdle.world", loaded());
    }

    @Test
    public void importLoadsItsHostThenHandsTheStateToThePage() {
        // The import link is handled by the activity: pendingImport takes the host in productId
        // and the URL-decoded state in productType, and the WebView loads that host.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://de.birdle.world/import?state=%7B%22level%22%3A5%7D"));
        assertEquals("de.birdle.world", MainActivity.pendingImport.productId);
        assertEquals("{\"level\":5}", MainActivity.pendingImport.productType);
        assertEquals("https://de.birdle.world", loaded());

        // Finishing the start page while an import is pending sends the WebView back to the import
        // host and keeps the import.
        activity.webView.loadUrl("about:blank");
        finish("https://start.birdle.world/");
        assertEquals("https://de.birdle.world", loaded());
        assertEquals("{\"level\":5}", MainActivity.pendingImport.productType);

        // Finishing the import host's page uses up pendingImport.
        finish("https://de.birdle.world/");
        assertNull(MainActivity.pendingImport);
        // Moving the looper clock on by two seconds lets delayed work from that finish run before
        // the scripts are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // indexOf gives -1 if the call was never sent, and CALLBACKS.get(-1) then throws.
        int call = PageScripts.SCRIPTS.indexOf("window.rainingrock.onGameLoadedFromNativeGamesAccount(\"{\\\"level\\\":5}\");");
        // Running the recorded callback, here with a null result, is what shows the import toast.
        PageScripts.CALLBACKS.get(call).onReceiveValue(null);
        assertEquals("Importing...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorsShowTheErrorScreenAndRetryReloads() {
        // A main-frame failure on the start page sets loadFailed and swaps the WebView for the
        // error screen, whose text includes the error code.
        client.onReceivedError(activity.webView, request("https://start.birdle.world/"), error(-2));
        assertTrue(activity.loadFailed);
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.statusImage.getVisibility());
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        assertEquals("Connection failed (code -2)", activity.statusText.getText().toString());

        // A later HTTP error replaces the text with the status code.
        client.onReceivedHttpError(activity.webView, request("https://start.birdle.world/"),
                new WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null));
        assertEquals("Server error (HTTP 503)", activity.statusText.getText().toString());

        // Null handler and error still give the secure-connection message, with code -1.
        client.onReceivedSslError(activity.webView, null, null);
        assertEquals("Secure connection failed (code -1)", activity.statusText.getText().toString());

        // Loading a blank page first means the start host seen below can only come from the
        // retry's own load.
        activity.webView.loadUrl("about:blank");
        activity.retryButton.performClick();
        assertFalse(activity.loadFailed);
        assertEquals("https://start.birdle.world", loaded());
        // After the retried page finishes, the game shows again and the retry button hides.
        finish("https://start.birdle.world/");
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.INVISIBLE, activity.retryButton.getVisibility());
    }

    @Test
    public void failuresOfEventsAndAssetsAreIgnored() {
        // Failures of event, victory and defeat calls and of asset and audio files must not count
        // as a failed page load.
        for (String url : new String[]{"https://start.birdle.world/event?x=1", "https://start.birdle.world/victory?x=1",
                "https://start.birdle.world/defeat?x=1", "https://start.birdle.world/assets/a.png", "https://start.birdle.world/audio/a.mp3"}) {
            client.onReceivedError(activity.webView, request(url), error(-2));
            client.onReceivedHttpError(activity.webView, request(url),
                    new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        }
        assertFalse(activity.loadFailed);
        assertEquals(View.INVISIBLE, activity.retryButton.getVisibility());
    }

    @Test
    public void longPressIsConsumed() {
        // The listener returns true, so the WebView's own long-press handling never runs.
        assertTrue(shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView));
    }

    @Test
    public void pendingLoadReloadsOnce() {
        // The first finish loads pendingLoad; the second finish loads nothing, because the first
        // one cleared it.
        MainActivity.pendingLoad = "https://start.birdle.world";
        activity.webView.loadUrl("about:blank");
        finish("https://start.birdle.world/");
        assertEquals("https://start.birdle.world", loaded());

        activity.webView.loadUrl("about:blank");
        finish("https://start.birdle.world/");
        assertEquals("about:blank", loaded());
    }
}
