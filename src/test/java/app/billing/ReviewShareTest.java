/*
 * Drives the review prompt and the share bridge through the JavaScript interfaces registered on
 * the activity's WebView, then checks what each call started. The ReviewTasks shadow records every
 * PendingTask that reaches BillingTask.onComplete in a static list before it runs the real method,
 * so a test can read how the review request ended. setUp clears that list and the recorded page
 * scripts before it builds a new activity. reviewPrompt and share call the bridges: reviewPrompt
 * then runs the main looper, and share unwraps the chooser intent after checking the fields every
 * share has in common.
 */
package app.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import apierrors.StatusException;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.rainingrock.birdle.MainActivity;
import com.rainingrock.birdle.PageScripts;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import review.ReviewResultReceiver;
import reviewerrors.ErrorCodes;
import tasks.PendingTask;

/** The review prompt and sharing, as the page calls them through the JavaScript bridges. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageScripts.class, ReviewShareTest.ReviewTasks.class},
        instrumentedPackages = "app.billing.BillingTask")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewShareTest {
    // A 1x2 PNG.
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAACCAIAAAAW4yFwAAAADklEQVR4nGP438DAAMQADf4C/wADa0QAAAAASUVORK5CYII=";

    // Rebuilt in setUp, so no test sees another test's activity or started intents.
    private MainActivity activity;

    /** Keeps each task that reaches BillingTask.onComplete, then runs the real method. */
    @Implements(BillingTask.class)
    public static class ReviewTasks {
        /**
         * Static, so it outlives each test and setUp must clear it; entries are in completion
         * order, and the tests read index 0 as the first task to finish.
         */
        static final List<PendingTask> TASKS = new ArrayList<>();
        /**
         * Robolectric injects the BillingTask instance whose onComplete this shadow intercepts.
         */
        @RealObject
        private BillingTask real;

        /**
         * The task is added before the real method runs, so it is recorded even if that method
         * throws.
         */
        @Implementation
        protected void onComplete(PendingTask task) {
            TASKS.add(task);
            // The @Direct reflector call reaches the original onComplete code; calling
            // real.onComplete directly would enter this shadow again and recurse without end.
            reflector(RealBillingTask.class, real).onComplete(task);
        }
    }

    // Reflector interface used only to reach BillingTask's own onComplete past the shadow.
    @ForType(BillingTask.class)
    interface RealBillingTask {
        @Direct
        void onComplete(PendingTask task);
    }

    // Both static lists are cleared before the activity is built, so whatever the activity's start
    // records belongs to this test alone.
    @Before
    public void setUp() {
        PageScripts.SCRIPTS.clear();
        ReviewTasks.TASKS.clear();
        // setup() takes the activity through create, start and resume, so its WebView and bridges
        // exist before any test calls them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // The review work completes on the main looper, so the idle after the bridge call comes before
    // any test reads TASKS.
    private void reviewPrompt() {
        ((SettingsBridge) shadowOf(activity.webView).getJavascriptInterface("SettingsBridge")).handleMobileReviewPrompt();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shares through the page's bridge and gives the send intent inside the chooser. */
    private Intent share(String json) {
        ((ShareBridge) shadowOf(activity.webView).getJavascriptInterface("ShareBridge")).share(json);
        // getNextStartedActivity removes the intent it returns, and returns null when nothing was
        // started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title comes from the share_text field of the JSON.
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text field and the url field are joined by a newline: "Got it" and the url give the
        // two-line text checked here.
        assertEquals("Got it\nhttps://example.org", send.getStringExtra(Intent.EXTRA_TEXT));
        return send;
    }

    // With a null image the JSON has three fields; otherwise an image field is appended as the
    // last one, without escaping, so the image text must contain no quotes or backslashes.
    private static String shareJson(String image) {
        return "{\"text\":\"Got it\",\"url\":\"https://example.org\",\"share_text\":\"Share with\""
                + (image == null ? "" : ",\"image\":\"" + image + "\"") + "}";
    }

    // No store package is installed in this test, so the review request cannot succeed.
    @Test
    public void reviewWithoutPlayStoreFailsAndStartsNothing() {
        reviewPrompt();

        // Throws if no task reached onComplete, which would fail the test at this point.
        PendingTask task = ReviewTasks.TASKS.get(0);
        assertFalse(task.isSuccessful());
        StatusException error = (StatusException) task.getException();
        // The message joins the code, the ErrorCodes.MESSAGES entry for -1 and a reference suffix.
        assertEquals(-1, error.status.statusCode);
        assertEquals("Review Error(-1): " + ErrorCodes.MESSAGES.get(-1)
                + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#PLAY_STORE_NOT_FOUND)",
                error.getMessage());
        // A failed review must not open any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reviewWithPlayStoreStartsTheDialog() {
        // Installing a PackageInfo under the store's package name in the shadow package manager
        // makes the store look installed.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);

        reviewPrompt();

        assertTrue(ReviewTasks.TASKS.get(0).isSuccessful());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A successful request starts the library's dialog wrapper activity rather than any screen
        // of the app.
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
        // The confirmation PendingIntent saves an intent that is aimed at the store package.
        PendingIntent confirmation = started.getParcelableExtra("confirmation_intent");
        assertEquals("com.android.vending", shadowOf(confirmation).getSavedIntent().getPackage());
        assertTrue(started.hasExtra("window_flags"));
        assertTrue(started.getParcelableExtra("result_receiver") instanceof ReviewResultReceiver);
    }

    @Test
    public void shareTextStartsChooser() {
        // No image field, so the share must stay plain text.
        Intent send = share(shareJson(null));

        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareImageSendsTheSavedFile() throws Exception {
        // The file the share bridge writes the decoded image to, inside the app's files directory.
        File saved = new File(activity.getFilesDir(), "share_image.png");
        // Both the bare base64 and the data-URL form with its prefix must produce the same saved
        // file.
        for (String image : new String[]{PNG, "data:image/png;base64," + PNG}) {
            // Deleting the file first means the bytes read below can only come from this pass's
            // share.
            saved.delete();
            Intent send = share(shareJson(image));

            assertEquals("image/png", send.getType());
            byte[] bytes = Files.readAllBytes(saved.toPath());
            // A height of 2 shows that the file decodes as the test image, not just that some
            // bytes were written.
            assertEquals(2, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getHeight());
            // The stream goes out as a content URI under the app's file provider authority, not as
            // a file path.
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertEquals("com.rainingrock.birdle.fileprovider", uri.getAuthority());
            // Reading the URI back through the content resolver must give exactly the saved file's
            // bytes.
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
        }

        // Base64 of "not a png" decodes, but to no image.
        // Not base64 at all: the share stays plain text as well.
        for (String image : new String[]{"bm90IGEgcG5n", "not base64!"}) {
            // Neither input yields an image, so the share falls back to plain text with no stream
            // attached.
            Intent send = share(shareJson(image));
            assertEquals("text/plain", send.getType());
            assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
