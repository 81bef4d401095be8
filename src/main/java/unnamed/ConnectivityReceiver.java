/*
 * Calls EnterActivity.loadAds on every broadcast it receives without reading the intent, so the
 * filter it is registered with decides when ads reload.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import billion.photoeditor.greatfestival.activity.EnterActivity;

public class ConnectivityReceiver extends BroadcastReceiver {

    private final EnterActivity enterActivity;

    public ConnectivityReceiver(EnterActivity enterActivity) {
        this.enterActivity = enterActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        enterActivity.loadAds();
    }
}
