// Stand-in for the billing library's ProductDetails: one catalog product with its offers.
package n0;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class j_2 {
    public final String c;
    public final List<i_2> h;
    private final String productType;
    private final k_2 oneTimeOffer;

    j_2(JSONObject json) throws JSONException {
        this.c = json.getString("productId");
        this.productType = json.getString("productType");
        JSONArray offers = json.optJSONArray("subscriptionOffers");
        if (offers == null) {
            this.h = null;
        } else {
            this.h = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                h.add(new i_2(offers.getJSONObject(i)));
            }
        }
        JSONObject oneTime = json.optJSONObject("oneTimeOffer");
        this.oneTimeOffer = oneTime == null ? null : new k_2(oneTime.getString("offerToken"));
    }

    /** The one-time offer, null for a subscription. */
    public k_2 a() {
        return oneTimeOffer;
    }

    public String d() {
        return productType;
    }
}
