/*
 * Connects the checkpoint screen to the checkpoint data source and LocationProvider. onAttach
 * stores the view, shows the stored checkpoints and starts location updates, which come back
 * through onLocationAvailable. onDetach stops the updates and clears the view. Adding a checkpoint
 * stores it before registering its proximity alert, and removing one deletes the record and its
 * alert by id. After either change the whole list is reloaded into the view.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm;

import android.content.Context;
import android.location.Location;

import javax.inject.Inject;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPoint;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPointDataSource;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.AppLocationListener;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.LocationProvider;
import traveldestination.evonative.com.traveldestination.R;

/**
 * Adds and removes checkpoints with their proximity alerts, and fills the form with the device's
 * location while a view is attached.
 */
public class LocationAlarmPresenter<V extends LocationAlarmMVPContract.ILocationAlarmView>
        implements LocationAlarmMVPContract.ILocationPresenter<V>, AppLocationListener {

    /**
     * This field is injected after the constructor runs, so it has to be in place before onAttach
     * uses it.
     */
    @Inject
    LocationProvider locationProvider;
    private final Context context;
    private final CheckPointDataSource checkPointDataSource;
    private V view;

    @Inject
    public LocationAlarmPresenter(Context context, CheckPointDataSource checkPointDataSource) {
        this.context = context;
        this.checkPointDataSource = checkPointDataSource;
    }

    @Override
    public void onAttach(V view) {
        this.view = view;
        view.showCheckPoints(checkPointDataSource.getAllCheckPoints());
        locationProvider.startLocationUpdates(this);
    }

    @Override
    public void onDetach() {
        locationProvider.stopLocationUpdates();
        view = null;
    }

    @Override
    public void onLocationAvailable(Location location) {
        // The null check drops a location that comes in while no view is attached.
        if (view != null) {
            view.showLocation(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void addCheckPoint(String name, String latitude, String longitude) {
        // An empty name stops here, before anything is parsed or stored.
        if (name.isEmpty()) {
            view.showError(R.string.alarm_empty_name);
            return;
        }
        CheckPoint checkPoint;
        // If either coordinate fails to parse, for example "12,5", the error is shown and nothing
        // is stored or registered.
        try {
            checkPoint = checkPointDataSource.addCheckPoint(name,
                    Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NumberFormatException e) {
            view.showError(R.string.alarm_bad_coordinate);
            return;
        }
        // The alert uses the checkpoint the data source returned, so it carries the id that
        // removeCheckPoint later cancels.
        LocationProvider.addProximityAlert(context, checkPoint);
        view.showCheckPoints(checkPointDataSource.getAllCheckPoints());
    }

    @Override
    public void removeCheckPoint(CheckPoint checkPoint) {
        checkPointDataSource.deleteCheckPoint(checkPoint.id);
        LocationProvider.removeProximityAlert(context, checkPoint.id);
        view.showCheckPoints(checkPointDataSource.getAllCheckPoints());
    }
}
