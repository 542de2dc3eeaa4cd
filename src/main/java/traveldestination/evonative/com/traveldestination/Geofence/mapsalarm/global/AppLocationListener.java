package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global;

import android.location.Location;

/**
 * Instances of classes implementing this interface receive location updates.
 */
public interface AppLocationListener {

    /**
     * Receives each location update; implementations get the Location as delivered.
     */
    void onLocationAvailable(Location location);
}
