// Stand-in for the billing library's SubscriptionOfferDetails: offer id, offer token and pricing phases.
package n0;

import org.json.JSONException;
import org.json.JSONObject;

public final class i_2 {
    public final String a;
    public final String b;
    public final h_2 c;

    i_2(JSONObject json) throws JSONException {
        this.a = json.getString("offerId");
        this.b = json.getString("offerToken");
        this.c = new h_2(json.getJSONArray("pricingPhases"));
    }
}
