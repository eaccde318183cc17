/*
 * Ignores the value it receives and shows a short "Importing..." toast through the application
 * context of the ActionRunnable's activity.
 */
package app.billing;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.rainingrock.birdle.MainActivity;

import helpers.ActionRunnable;

public final class ImportCallback implements ValueCallback {

    public final ActionRunnable callback;

    public ImportCallback(ActionRunnable callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object gameState) {
        Toast.makeText(((MainActivity) callback.activity).getApplicationContext(), "Importing...", Toast.LENGTH_SHORT).show();
    }
}
