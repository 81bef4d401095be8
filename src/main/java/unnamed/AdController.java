/*
 * Fetches the promoted-app list for one placement on a new thread, parses its "data" array into
 * AppItems and posts the list to the main thread. There the calling context, which must implement
 * Callback, receives it with the isExit flag. Non-exit requests also keep the raw JSON under
 * "splash_json" and update the shared ac and privacy links. Every exception is caught, so the
 * callback still fires, with an empty list if parsing didn't finish.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdController {

    public interface Callback {
        void onAppListLoaded(ArrayList<AppItem> list, boolean isExit);
    }

    public void requestApps(final Context context, final String placement, final boolean isExit) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> apps = new ArrayList<>();
                try (InputStream in = new URL(AppConfig.adServerUrl + placement).openStream()) {
                    // The \A delimiter makes next() return the whole body as one token; an empty
                    // body throws, which the catch below turns into an empty list.
                    String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    JSONObject object = new JSONObject(json);
                    apps = parseApps(object.getJSONArray("data"));
                    if (!isExit) {
                        PreferenceStore.getInstance(context).putString("splash_json", json);
                        // optString gives "" for a missing key, so only a non-empty value replaces
                        // the link already set.
                        if (!TextUtils.isEmpty(object.optString("ac_link")))
                            AppConfig.acLink = object.optString("ac_link");
                        if (!TextUtils.isEmpty(object.optString("privacy_link")))
                            AppConfig.privacyLink = object.optString("privacy_link");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<AppItem> list = apps;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Callback) context).onAppListLoaded(list, isExit);
                    }
                });
            }
        }).start();
    }

    public ArrayList<AppItem> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            apps.add(new AppItem(app.getString("name"), app.getString("link")));
        }
        return apps;
    }
}
