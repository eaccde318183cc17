/*
 * Reacts to billing client events for a BillingManager. A response with code 0 triggers a
 * product-details fetch, a disconnect re-initialises the client, and an acknowledged purchase
 * notifies the activity's WebView.
 */
package app.billing;

import android.util.Log;

import com.rainingrock.birdle.MainActivity;

import payments.BillingResponse;

/**
 * Handles billing connection results, disconnects and purchase acknowledgements.
 */
public final class BillingConnectionHandler {

	/**
	 * Set by the caller. onAcknowledged logs and posts NotifyRunnable code 0 to the WebView
	 * whatever the value is.
	 */
	public final int variant;
	public final BillingManager mgr;

	public BillingConnectionHandler(BillingManager mgr, int variant) {
		this.variant = variant;
		this.mgr = mgr;
	}

	public void onBillingResponse(BillingResponse result) {
		int responseCode = result.responseCode;
		// Any non-zero code does nothing here, so it causes neither a fetch nor a reconnect.
		if (responseCode == 0) {
			mgr.fetchProductDetails();
		}
	}

	public void onDisconnected() {
		Log.d("XXX-Billing", "Disconnected. Reconnecting...");
		mgr.initBillingClient();
	}

	public void onAcknowledged() {
		MainActivity activity = mgr.activity;

		switch (variant) {
			case 1: {
				Log.d("XXX-Birdle", "[WebView] Purchase Acknowledged! ✅");
				activity.webView.post(new NotifyRunnable(activity, 0));
				break;
			}
			default: {
				Log.d("XXX-Birdle", "[WebView] Purchase Acknowledged! ✅");
				activity.webView.post(new NotifyRunnable(activity, 0));
				break;
			}
		}

	}
}
