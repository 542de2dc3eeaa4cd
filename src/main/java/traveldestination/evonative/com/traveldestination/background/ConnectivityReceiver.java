/*
 * On each connectivity broadcast, asks ConnectivityManager for the active network and passes on
 * whether one exists and is connected, if a listener is set.
 */
package traveldestination.evonative.com.traveldestination.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the one registered listener whether the device is connected, on every connectivity
 * broadcast. App registers it.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so the whole process has at most one listener; setting another replaces it, and
     * while it is null broadcasts are dropped.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as disconnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
