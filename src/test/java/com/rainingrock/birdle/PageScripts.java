package com.rainingrock.birdle;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Keeps every script that the app sends to the page with its callback (Robolectric's WebView keeps
 * only the last), and the names of the JavaScript interfaces registered.
 */
@Implements(WebView.class)
public class PageScripts extends ShadowWebView {
    public static final List<String> SCRIPTS = new ArrayList<>();
    public static final List<ValueCallback<String>> CALLBACKS = new ArrayList<>();
    public static final List<String> INTERFACES = new ArrayList<>();

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        INTERFACES.add(name);
        super.addJavascriptInterface(object, name);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        SCRIPTS.add(script);
        CALLBACKS.add(callback);
        super.evaluateJavascript(script, callback);
    }
}
