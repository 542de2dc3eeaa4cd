/*
 * Wraps LocationManager for the location alarm. Instance methods stream location fixes to one
 * AppLocationListener for the checkpoint form. Static methods check the fine location permission
 * and add or remove a proximity alert per checkpoint, each carrying a PendingIntent that opens
 * AlarmActivity with the checkpoint id.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmActivity;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPoint;

/**
 * Hands the device's location updates to one AppLocationListener, and registers the checkpoints'
 * proximity alerts.
 */
public class LocationProvider {

    // Metres around a checkpoint that count as reaching it.
    private static final float RADIUS = 200;

    private final Context context;
    /**
     * Set by startLocationUpdates; onLocationChanged reads it, so fixes go to the most recently
     * started listener.
     */
    private AppLocationListener appLocationListener;
    /**
     * A single listener object, so removeUpdates cancels whatever requestLocationUpdates
     * registered with it.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            appLocationListener.onLocationAvailable(location);
        }

        // Older systems call these too.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };

    public LocationProvider(Context context) {
        this.context = context;
    }

    // Without the permission this does nothing; the screen asks for it and attaches again.
    public void startLocationUpdates(AppLocationListener listener) {
        if (!hasPermission(context)) {
            return;
        }
        appLocationListener = listener;
        LocationManager locationManager = getLocationManager(context);
        // Picks GPS when enabled, otherwise the network provider.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // A minimum time and distance of 0 request every fix the provider produces.
        locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
    }

    public void stopLocationUpdates() {
        // Clears the system's registration; appLocationListener keeps its last value.
        getLocationManager(context).removeUpdates(locationListener);
    }

    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void addProximityAlert(Context context, CheckPoint checkPoint) {
        if (hasPermission(context)) {
            // An expiration of -1 keeps the alert until it is removed.
            getLocationManager(context).addProximityAlert(checkPoint.latitude, checkPoint.longitude,
                    RADIUS, -1, alarmIntent(context, checkPoint.id));
        }
    }

    public static void removeProximityAlert(Context context, long checkPointId) {
        // No permission check here; the PendingIntent is rebuilt with the same request code and
        // target, so it matches the one given to addProximityAlert.
        getLocationManager(context).removeProximityAlert(alarmIntent(context, checkPointId));
    }

    // The checkpoint's id is the request code, so removing finds the same PendingIntent.
    private static PendingIntent alarmIntent(Context context, long checkPointId) {
        Intent intent = new Intent(context, AlarmActivity.class)
                .putExtra(AlarmActivity.EXTRA_CHECKPOINT_ID, checkPointId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The long id is cast to int, so ids that differ by a multiple of 2^32 would share a
        // request code. FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent.
        return PendingIntent.getActivity(context, (int) checkPointId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
