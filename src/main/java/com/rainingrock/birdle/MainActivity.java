package com.rainingrock.birdle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.billing.BillingManager;
import app.billing.GameWebViewClient;
import app.billing.GamesBridge;
import app.billing.LongClickBlocker;
import app.billing.ProductRequest;
import app.billing.PurchaseBridge;
import app.billing.ScriptRunnable;
import app.billing.SettingsBridge;
import app.billing.ShareBridge;

import java.util.Arrays;

// Shows the web game and joins it to the native bridges.
public class MainActivity extends Activity {

    public static final String START_HOST = "start.birdle.world";

    // The hosts the game is served on. The page gets them as its domain list, and each one names
    // a pro product.
    public static final String[] ALLOWED_DOMAINS = {
            "en.birdle.world", "de.birdle.world", "fr.birdle.world", "es.birdle.world",
            "it.birdle.world", "nl.birdle.world", "pt.birdle.world", "da.birdle.world",
            "sv.birdle.world", "nb.birdle.world", "fi.birdle.world", "pl.birdle.world",
            "cs.birdle.world", "hu.birdle.world", "tr.birdle.world", "ja.birdle.world",
            "ko.birdle.world", "id.birdle.world", "af.birdle.world", "zu.birdle.world",
            "au.birdle.world"
    };

    /** An import waiting for its host's page: productId is the host, productType the game state. */
    public static ProductRequest pendingImport;
    public static String pendingLoad;

    // The host chosen in the page, kept in the preferences under this key.
    private static final String CHOSEN_HOST = "chosen_host";
    private static String chosenHost;

    public WebView webView;
    public WebSettings settings;
    public ProgressBar progressBar;
    public TextView statusText;
    public ImageView statusImage;
    public Button retryButton;
    public boolean loadFailed;

    public BillingManager bridgeHelper;
    public GamesBridge accountBridge;
    public SettingsBridge settingsBridge;

    public static String buildUrl() {
        return "https://" + (chosenHost == null ? START_HOST : chosenHost);
    }

    /**
     * Returns true when the WebView must not load the link itself. The start host and the allowed
     * hosts load inside; an allowed host becomes the chosen host, and its /import?state=... link
     * loads it with the state waiting to be imported. Any other link opens outside the app.
     */
    public static boolean handleDeepLink(MainActivity activity, Uri uri) {
        String host = uri.getHost();
        if (START_HOST.equals(host)) return false;

        if (Arrays.asList(ALLOWED_DOMAINS).contains(host)) {
            chosenHost = host;
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(CHOSEN_HOST, host).apply();

            String state = "/import".equals(uri.getPath()) ? uri.getQueryParameter("state") : null;
            if (state == null) return false;

            ProductRequest request = new ProductRequest();
            request.productId = host;
            request.productType = state;
            pendingImport = request;
            activity.webView.loadUrl(buildUrl());
            return true;
        }

        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        chosenHost = PreferenceManager.getDefaultSharedPreferences(this).getString(CHOSEN_HOST, null);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.statusText);
        statusImage = findViewById(R.id.statusImage);
        retryButton = findViewById(R.id.retryButton);

        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new GameWebViewClient(this));
        webView.setOnLongClickListener(new LongClickBlocker());

        bridgeHelper = new BillingManager(this);
        accountBridge = new GamesBridge(this);
        settingsBridge = new SettingsBridge(this);
        webView.addJavascriptInterface(new PurchaseBridge(bridgeHelper), PurchaseBridge.class.getSimpleName());
        webView.addJavascriptInterface(accountBridge, GamesBridge.class.getSimpleName());
        webView.addJavascriptInterface(settingsBridge, SettingsBridge.class.getSimpleName());
        webView.addJavascriptInterface(new ShareBridge(this), ShareBridge.class.getSimpleName());

        retryButton.setOnClickListener(v -> {
            loadFailed = false;
            webView.loadUrl(buildUrl());
        });

        webView.loadUrl(buildUrl());
    }

    /** Type 2 is an SSL failure, 3 a connection failure and 4 an HTTP error status. */
    public void showError(int type, int code, Uri uri) {
        Log.d("XXX-Birdle", "[WebView] Load failed: " + uri + " type " + type + " code " + code);
        loadFailed = true;
        webView.setVisibility(View.INVISIBLE);
        int text = type == 2 ? R.string.error_ssl : type == 4 ? R.string.error_server : R.string.error_connection;
        statusText.setText(getString(text, code));
        statusText.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    public void onGameSaved(String json) {
        webView.post(new ScriptRunnable(this, json, 4));
    }

    public void onGameVersionSaved(String json) {
        webView.post(new ScriptRunnable(this, json, 3));
    }

    public void onGameDataFetched(String json) {
        webView.post(new ScriptRunnable(this, json, 8));
    }

    public void onGameVersionFetched(String json) {
        webView.post(new ScriptRunnable(this, json, 10));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        settingsBridge.reminderScheduler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
