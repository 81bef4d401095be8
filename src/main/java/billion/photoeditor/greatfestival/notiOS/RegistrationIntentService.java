/*
 * Fetches an instance-ID token for this package with scope "GCM" on the IntentService worker
 * thread and stores it under the "token" preference; an IOException leaves the preference unset
 * and only prints the stack trace.
 */
package billion.photoeditor.greatfestival.notiOS;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import unnamed.PreferenceStore;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
            PreferenceStore.getInstance(this).putString("token", token);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
