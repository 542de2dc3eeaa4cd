/*
 * Restores every stored checkpoint's proximity alert when it runs. It injects its data source,
 * then registers an alert for each row.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import traveldestination.evonative.com.traveldestination.App.App;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPoint;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPointDataSource;

/**
 * The system drops proximity alerts on reboot, so after boot every stored checkpoint gets its
 * alert again.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * Null until onReceive injects it.
     */
    @Inject
    CheckPointDataSource checkPointDataSource;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((App) context.getApplicationContext()).getApplicationComponent().inject(this);
        // LocationProvider skips a checkpoint silently when fine location permission is missing,
        // so after such a boot no alerts are set.
        for (CheckPoint checkPoint : checkPointDataSource.getAllCheckPoints()) {
            LocationProvider.addProximityAlert(context, checkPoint);
        }
    }
}
