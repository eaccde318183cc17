/*
 * Starts MainActivity with empty recording lists and checks what its first start does: it loads
 * the start host, registers four bridges in a fixed order, turns JavaScript on and reports to the
 * page that no earlier sign-in was found.
 */
package com.rainingrock.birdle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class LaunchTest {

    @Test
    public void startLoadsTheStartHostWithTheBridgesAndReportsSignIn() {
        // Both lists are static and shared by every test in the run, so they are cleared before
        // the activity registers anything.
        PageScripts.SCRIPTS.clear();
        PageScripts.INTERFACES.clear();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://start.birdle.world", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(Arrays.asList("PurchaseBridge", "GamesBridge", "SettingsBridge", "ShareBridge"), PageScripts.INTERFACES);
        assertTrue(activity.settings.getJavaScriptEnabled());
        // The argument is a JSON object inside a JavaScript string literal, hence the doubled
        // escaping.
        assertTrue(PageScripts.SCRIPTS.contains("window.rainingrock.onSignInFailed("
                + "\"{\\\"reason\\\":\\\"Not previously logged in\\\",\\\"is_games_api_available\\\":false}\");"));
    }
}
