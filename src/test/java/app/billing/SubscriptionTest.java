/*
 * Exercises subscription status, pricing and purchases through the activity's BillingManager
 * (bridgeHelper) and the PurchaseBridge. openHost picks a host by deep link, finishes its page and
 * settles. settle repeatedly runs the main looper and then waits for a no-op task on the billing
 * client's executor, so work passed between the two threads can finish. lastCall reads the last
 * recorded call of a page function and parses its string argument into a JSONObject. Tests call
 * BillingClient.payNextFlow before a purchase that should be paid; the unpaid purchase test ends
 * in onPurchaseCancelled.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.rainingrock.birdle.MainActivity;
import com.rainingrock.birdle.PageScripts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class SubscriptionTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Static fields left by another test could send the activity to a different page.
        MainActivity.pendingImport = null;
        MainActivity.pendingLoad = null;
        PageScripts.SCRIPTS.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses the host, finishes its page and lets the store answer. */
    private void openHost(String host) throws Exception {
        MainActivity.handleDeepLink(activity, Uri.parse("https://" + host));
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://" + host);
        settle();
    }

    /** Runs the main looper and the store's background queries until both are quiet. */
    private void settle() throws Exception {
        // A fixed four rounds of looper and executor; get() blocks until the no-op task has run on
        // that executor.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            activity.bridgeHelper.billingClient.executor().submit(() -> { }).get();
        }
    }

    /** The argument of the last call of the page's function, parsed. */
    private JSONObject lastCall(String function) throws Exception {
        String prefix = "window.rainingrock." + function + "(";
        String found = null;
        for (String script : PageScripts.SCRIPTS) {
            if (script.startsWith(prefix)) found = script;
        }
        // The function must have been called: found is null otherwise and substring throws; the
        // cut drops the prefix and the trailing ");".
        String literal = found.substring(prefix.length(), found.length() - 2);
        // The argument is a JSON object encoded as a JavaScript string, so it is parsed twice:
        // first into the string, then into the object.
        return new JSONObject((String) new JSONTokener(literal).nextValue());
    }

    private void purchase(String json) {
        PurchaseBridge bridge = (PurchaseBridge) shadowOf(activity.webView).getJavascriptInterface("PurchaseBridge");
        bridge.initiatePurchase(json);
    }

    @Test
    public void hostPageSendsStatusAndPricing() throws Exception {
        openHost("de.birdle.world");

        // With nothing bought, both statuses are false.
        assertEquals("{\"proStatus\":false,\"supportStatus\":false}", lastCall("setSubscriptionStatus").toString());
        JSONObject pricing = lastCall("updatePricing");
        JSONArray pro = pricing.getJSONArray("pro");
        // The de host has two pro entries; the first carries price, currency and offer
        // eligibility.
        assertEquals(2, pro.length());
        assertEquals("{\"id\":\"de-monthly\",\"price\":\"2,99 €\",\"currency\":\"EUR\",\"is_eligible_for_offer\":true}",
                pro.getJSONObject(0).toString());
        // The intro entry lists the one-time offer price next to the regular yearly price.
        JSONObject intro = pro.getJSONObject(1);
        assertEquals("de-yearly-intro", intro.getString("id"));
        assertEquals("9,99 €", intro.getString("one_time_offer"));
        assertEquals("24,99 €", intro.getString("price"));
        JSONArray support = pricing.getJSONArray("support");
        assertEquals(2, support.length());
        assertEquals("1,49 €", support.getJSONObject(0).getString("price"));
    }

    @Test
    public void unpaidPurchaseIsCancelledAndUnknownOnesLaunchNothing() throws Exception {
        openHost("de.birdle.world");
        // Cleared so that only the purchase calls below can add scripts.
        PageScripts.SCRIPTS.clear();

        // An unknown subscription id, and then an empty subscription type, must both leave the
        // page untouched with no callback at all.
        purchase("{\"subscription_id\":\"gold\",\"subscription_type\":\"de-monthly\"}");
        purchase("{\"subscription_id\":\"pro\",\"subscription_type\":\"\"}");
        settle();
        assertTrue(PageScripts.SCRIPTS.isEmpty());

        // A known product with no payNextFlow beforehand ends in exactly one cancellation call.
        purchase("{\"subscription_id\":\"pro\",\"subscription_type\":\"de-monthly\"}");
        settle();
        assertEquals(List.of("window.rainingrock.onPurchaseCancelled();"), PageScripts.SCRIPTS);
    }

    @Test
    public void paidPurchaseCompletesIsAcknowledgedAndGivesStatus() throws Exception {
        openHost("de.birdle.world");

        BillingClient.payNextFlow();
        purchase("{\"subscription_id\":\"pro\",\"subscription_type\":\"de-yearly-intro\"}");
        settle();

        assertTrue(PageScripts.SCRIPTS.contains("window.rainingrock.onPurchaseCompleted();"));
        assertTrue(PageScripts.SCRIPTS.contains("window.rainingrock.onPurchaseAcknowledged();"));
        // Buying pro on this host reports support as owned too.
        assertEquals("{\"proStatus\":true,\"supportStatus\":true}", lastCall("setSubscriptionStatus").toString());
    }

    @Test
    public void otherHostsProGivesStatus3() throws Exception {
        // Pro is bought on the fr host; switching to the de host then shows how a pro bought
        // elsewhere is reported.
        openHost("fr.birdle.world");
        BillingClient.payNextFlow();
        purchase("{\"subscription_id\":\"pro\",\"subscription_type\":\"fr-monthly\"}");
        settle();

        openHost("de.birdle.world");

        assertEquals("{\"proStatus\":true,\"supportStatus\":false}", lastCall("setSubscriptionStatus").toString());
        // checkPurchaseStatus(1) gives 3 for a pro that was bought on another host.
        assertEquals(3, activity.bridgeHelper.checkPurchaseStatus(1));
    }

    @Test
    public void pricingKeepsFirstOfferPerIdAndSkipsOtherHosts() throws Exception {
        openHost("de.birdle.world");
        BillingManager manager = activity.bridgeHelper;
        // The pro list holds de's and fr's pro; support's offers reuse the pro offer ids.
        ArrayList<ProductDetails> both = new ArrayList<>(manager.getProductList(1));
        both.addAll(manager.getProductList(2));
        // proProducts is replaced directly, so buildPriceJson sees the pro and support lists
        // together.
        manager.proProducts = both;

        JSONArray prices = manager.buildPriceJson(1);

        // Only two entries survive: offers whose ids repeat are dropped in favour of the first
        // seen, which are the pro prices, and entries of other hosts are skipped.
        assertEquals(2, prices.length());
        assertEquals("2,99 €", prices.getJSONObject(0).getString("price"));
        assertEquals("24,99 €", prices.getJSONObject(1).getString("price"));
        assertFalse(prices.toString().contains("fr-"));
    }
}
