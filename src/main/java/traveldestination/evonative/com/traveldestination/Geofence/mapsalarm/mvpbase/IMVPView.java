package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.mvpbase;

/**
 * UI interface
 *
 */
public interface IMVPView {
}
