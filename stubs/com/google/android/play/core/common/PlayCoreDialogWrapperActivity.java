// Stand-in for Play Core's dialog wrapper activity: starts a confirmation intent and reports its end back.
package com.google.android.play.core.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PlayCoreDialogWrapperActivity extends Activity {
    private ResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        resultReceiver = intent.getParcelableExtra("result_receiver");
        getWindow().getDecorView().setSystemUiVisibility(intent.getIntExtra("window_flags", 0));
        PendingIntent confirmation = intent.getParcelableExtra("confirmation_intent");
        try {
            startIntentSenderForResult(confirmation.getIntentSender(), 0, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            report(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        report(resultCode);
    }

    private void report(int resultCode) {
        resultReceiver.send(resultCode, null);
        finish();
    }
}
