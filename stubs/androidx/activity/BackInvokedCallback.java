// Stand-in for the androidx activity back callback: hands the back gesture to the action it is given.
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class BackInvokedCallback implements OnBackInvokedCallback {
    private final Runnable onBack;

    public BackInvokedCallback(Runnable onBack) {
        this.onBack = onBack;
    }

    @Override
    public void onBackInvoked() {
        onBack.run();
    }
}
