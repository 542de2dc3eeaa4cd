package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db;

/**
 * A named place the alarm rings at, as stored by CheckPointDataSource.
 */
public class CheckPoint {

    public final long id;
    public final String name;
    public final double latitude;
    public final double longitude;

    public CheckPoint(long id, String name, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
