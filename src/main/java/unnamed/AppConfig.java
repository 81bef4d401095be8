/*
 * Holds app-wide static state that activities share instead of passing it through intents: the
 * bitmap being edited and its cut-out, link strings, and the app lists for the splash and exit
 * screens. It also has small helpers for stored preferences, connectivity and the save folder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class AppConfig {

    // where the cross-promotion ad server answers: this machine
    public static String adServerUrl = "http://localhost:8089/";

    public static Bitmap selectedBitmap, croppedBitmap;
    public static String acLink = "", privacyLink = "";
    public static ArrayList<AppItem> splashApps = new ArrayList<>(), exitApps = new ArrayList<>();

    public static boolean hasPreference(Context context, String key) {
        // A missing key reads as an empty string, so absent and empty values both count as not
        // set.
        return !TextUtils.isEmpty(PreferenceStore.getInstance(context).getString(key));
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null here, which counts as offline.
        return network != null && network.isConnected();
    }

    public static File getCreationsFolder() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Great Festival");
        folder.mkdirs();
        return folder;
    }
}
