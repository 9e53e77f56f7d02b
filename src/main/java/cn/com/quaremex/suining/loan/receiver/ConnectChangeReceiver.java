/*
 * Reacts to system connectivity broadcasts and to the app's own reconnect action. When the active
 * network is both available and connected, it sends empty message 2010 to the application. Both
 * accepted actions lead to that same call; in every other case it logs the network state.
 */
package cn.com.quaremex.suining.loan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.quaremex.suining.loan.HpApplication;

import com.hp.mob.utils.ULog;

public class ConnectChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectChangeReceiver";

    public static final String RECONNECT_ACTION = "action_reconnect";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are dropped, since the action decides the branch below.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailble = false;
        NetworkInfo info = null;
        // A failure here is caught and logged, leaving info null, so the broadcast falls through
        // to the logging branch.
        try {
            info = cm.getActiveNetworkInfo();
            ULog.d(TAG, "network : " + (info != null ? info.isAvailable() + " "
                    + info.isConnected() : "null"));
        } catch (Exception e) {
            ULog.e(TAG, "getActiveNetworkInfo Exception");
            e.printStackTrace();
        }

        if (info != null && info.isAvailable() && info.isConnected()) {
            isAvailble = true;
        }
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && isAvailble) {
            HpApplication.getInstance().handleMobEmptyMessage(2010);
        } else if (intent.getAction().equals(RECONNECT_ACTION) && isAvailble) {
            HpApplication.getInstance().handleMobEmptyMessage(2010);
        } else {
            // Also reached for an unrecognized action even when the network is up.
            ULog.e(TAG, "Network exception, NetworkInfo = " + (info != null ? info.isAvailable()
                    + ", " + info.isConnected() : "null"));
        }
    }
}
