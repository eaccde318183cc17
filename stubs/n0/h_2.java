// Stand-in for the billing library's PricingPhases: an offer's phases in order.
package n0;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class h_2 {
    public final List<g_2> a = new ArrayList<>();

    h_2(JSONArray phases) throws JSONException {
        for (int i = 0; i < phases.length(); i++) {
            a.add(new g_2(phases.getJSONObject(i)));
        }
    }
}
