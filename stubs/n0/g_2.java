// Stand-in for the billing library's PricingPhase: formatted price, currency code and recurrence mode.
package n0;

import org.json.JSONException;
import org.json.JSONObject;

public final class g_2 {
    public final String a;
    public final String b;
    public final int c;

    g_2(JSONObject json) throws JSONException {
        this.a = json.getString("formattedPrice");
        this.b = json.getString("priceCurrencyCode");
        this.c = json.getInt("recurrenceMode");
    }
}
