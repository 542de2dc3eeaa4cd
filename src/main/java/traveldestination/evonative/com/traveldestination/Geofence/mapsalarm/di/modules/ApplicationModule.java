/*
 * Dagger module for the location alarm. The App object serves as the single Context, from which
 * the data source, location provider and layout inflater are built. Two methods bind the presenter
 * interfaces to their concrete classes. Scoping decides which objects are shared app-wide and
 * which are made anew.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.di.modules;

import android.content.Context;
import android.view.LayoutInflater;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import traveldestination.evonative.com.traveldestination.App.App;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmMVPContract;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmPresenter;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPointDataSource;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.LocationProvider;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmMVPContract;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmPresenter;

/**
 * Provides the app-wide objects of the location alarm and binds the presenter interfaces.
 */
@Module
public class ApplicationModule {

    /**
     * Application object handed in at construction; outlives every screen.
     */
    private final App app;

    public ApplicationModule(App app) {
        this.app = app;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        // Returning the Application, not an Activity, means long-lived holders such as the data
        // source keep no screen in memory.
        return app;
    }

    @Provides
    @Singleton
    public CheckPointDataSource provideCheckPointDataSource(Context context) {
        // Singleton so the whole app uses one SQLiteOpenHelper for the checkpoints file.
        return new CheckPointDataSource(context);
    }

    @Provides
    @Singleton
    public LocationProvider provideLocationProvider(Context context) {
        return new LocationProvider(context);
    }

    @Provides
    public LayoutInflater provideLayoutInflater(Context context) {
        // Inflater bound to the application context.
        return LayoutInflater.from(context);
    }

    @Provides
    public AlarmMVPContract.IAlarmPresenter<AlarmMVPContract.IAlarmView> provideAlarmPresenter(
            AlarmPresenter<AlarmMVPContract.IAlarmView> presenter) {
        // Unscoped: each request may receive a different AlarmPresenter.
        return presenter;
    }

    // One for the app, so the adapter's remove buttons reach the presenter the screen attaches.
    @Provides
    @Singleton
    public LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView> provideLocationPresenter(
            LocationAlarmPresenter<LocationAlarmMVPContract.ILocationAlarmView> presenter) {
        return presenter;
    }
}
