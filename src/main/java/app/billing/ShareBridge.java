/*
 * Lets the page open the system share sheet with text, a link and an optional PNG. share parses
 * the page's JSON and builds a plain-text send intent wrapped in a chooser. If an image is given
 * and decodes, saveShareImage writes it to a file and returns a FileProvider Uri. It first grants
 * each activity that resolves the chooser intent read and write access to that Uri. The send
 * intent then carries the Uri and switches to image/png. A bad or missing image leaves the share
 * as text only, while missing text fields throw.
 */
package app.billing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import com.rainingrock.birdle.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Handles Share Requests for MainActivity */
public final class ShareBridge {

    public final MainActivity activity;

    public ShareBridge(MainActivity activity){
        this.activity = activity;
    }


    public final Uri saveShareImage(Bitmap bitmap, Intent shareIntent) {
        try {
            //1. Write the bitmap as a PNG into the files directory
            File cachePath = new File(activity.getFilesDir(), "share_image.png");
            FileOutputStream stream = new FileOutputStream(cachePath);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            //2. Get the content Uri using FileProvider
            Uri contentUri = FileProvider.getUriForFile(activity, cachePath);

            //3. Grant read and write permissions to all apps that can receive this intent
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Read and write access is granted to each package that resolves the chooser intent
            // with MATCH_DEFAULT_ONLY.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            return contentUri;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    @JavascriptInterface
    public void share(String jsonString) {

        Log.d("XXX - NATIVE", "Share data: " + jsonString);

        try {
            JSONObject shareData = new JSONObject(jsonString);
            String shareText = shareData.getString("text") + "\n" + shareData.getString("url");

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setType("text/plain");

            Intent shareIntent = Intent.createChooser(sendIntent, shareData.getString("share_text"));

            if (shareData.has("image")) {
                // A data-URL prefix is stripped; a bare base64 string passes through unchanged.
                String base64Image = shareData.getString("image").replace("data:image/png;base64,", "");
                Bitmap bitmap = null;
                try {
                    // Flag 0 is Base64.DEFAULT.
                    byte[] imageBytes = Base64.decode(base64Image, 0);
                    // decodeByteArray returns null for bytes that are not an image, which also
                    // keeps the share text only.
                    bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                } catch (IllegalArgumentException e) {
                    // Not valid base64: bitmap stays null.
                }

                if (bitmap != null) {
                    Uri imageUri = saveShareImage(bitmap, shareIntent);
                    if (imageUri != null) {
                        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // EXTRA_TEXT stays set, so receivers can get both the text and the image.
                        sendIntent.setType("image/png");
                    }
                }
            }

            activity.startActivity(shareIntent);

        }catch(JSONException e) {
            // JSON errors are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
