/*
 * JavaScript bridge for daily reminders, the in-app review prompt and the language setting. The
 * reminder and language calls read a "language" key from the page's JSON, and both reschedule
 * reminders through one ReminderScheduler built on the base context. The review prompt takes one
 * of two paths and ends in a single task. With no Play Store service binder, that task is failed
 * at once with a Status of code -1. Otherwise it completes when the review request posted to the
 * binder's handler finishes. Either way BillingTask receives the outcome with code 1.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import apierrors.StatusException;

import com.google.android.gms.common.api.Status;
import com.rainingrock.birdle.MainActivity;

import helpers.ReviewHelper;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import playcore.ServiceBinder;
import playcore.ServiceRequest;
import playcore.Tagged;

import review.ReviewClient;
import review.ReviewRequest;

import reviewerrors.ErrorCodes;

import tasks.PendingTask;
import tasks.TaskSource;

/** Handles Reminders, Review and Language Settings Requests for MainActivity */
public final class SettingsBridge {

    public final MainActivity activity;

    public final Context appContext;

    public final ReminderScheduler reminderScheduler;

    public SettingsBridge(MainActivity activity){
        this.appContext = activity.getBaseContext();
        this.activity = activity;

        // One scheduler is shared by enableReminders and updateLanguage.
        this.reminderScheduler = new ReminderScheduler(appContext);
    }


    @JavascriptInterface
    public void enableReminders(String jsonString) {

        try {
            JSONObject data = new JSONObject(jsonString);
            // A missing "language" key throws JSONException, which is rethrown unchecked.
            String language = data.getString("language");

            // Reminders are set up with the activity before they are scheduled for the language.
            reminderScheduler.setupReminders(activity, language);
            reminderScheduler.scheduleReminders(language, true);

        }catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    @JavascriptInterface
    public void handleMobileReviewPrompt() {
        
        Context applicationContext = appContext.getApplicationContext();
        // Falls back to the base context when no application context is available.
        if (applicationContext == null) applicationContext = appContext;

        ReviewClient client = new ReviewClient(applicationContext);
        ReviewHelper helper = new ReviewHelper(client);

        ReviewClient manager = helper.manager;
        Object[] args = {manager.packageName};
        Tagged log = ReviewClient.LOG;
        log.info("requestInAppReview (%s)", args);
        ServiceBinder binder = manager.binder;
        PendingTask task;
        // With no binder the request cannot reach the Play Store, so a task failed with an error
        // is produced instead.
        if (binder == null) {
            // The Play Store is missing, so fail the review request right away
            Object[] noArgs = new Object[0];
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore",
                        Tagged.format(log.tag, "Play Store app is either not installed or not the official version", noArgs));
            }
            Locale locale = Locale.getDefault();
            Integer errorCode = -1;
            HashMap messages = ErrorCodes.MESSAGES;
            Integer key = -1;
            // If ErrorCodes.MESSAGES has an entry for -1, the text is that message plus a
            // documentation link ending in its NAMES entry; otherwise it is "Review Error(-1): "
            // with nothing after it.
            String message = String.format(locale, "Review Error(%d): %s", errorCode,
                    !messages.containsKey(key) ? ""
                    : (String) messages.get(key)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + (String) ErrorCodes.NAMES.get(key) + ")");
            Status status = new Status(-1, message, null, null);
            StatusException exception = new StatusException(status);
            task = new PendingTask();
            task.fail(exception);
        }
        else {
            // The same TaskSource fills both source arguments, and its task completes when the
            // request posted to the binder's handler finishes.
            TaskSource source = new TaskSource();
            ReviewRequest request = new ReviewRequest(manager, source, source);
            ServiceRequest serviceRequest = new ServiceRequest(binder, source, source, request);
            binder.handler().post(serviceRequest);
            task = source.task;
        }

        // Both paths end here, so BillingTask code 1 sees either the immediate failure or the
        // service result.
        task.onComplete(new BillingTask(this, 1, helper));
    }


    @JavascriptInterface
    public void updateLanguage(String jsonString){

        try {
            JSONObject data = new JSONObject(jsonString);
            String language = data.getString("language");

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
            SharedPreferences.Editor editor = sharedPref.edit();
            // The language is stored under "saved_language" before reminders are rescheduled in
            // it.
            editor.putString("saved_language", language);
            editor.apply();

            reminderScheduler.scheduleReminders(language, true);

        }catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
