/*
 * Fills three fields of an existing LocationAlarmActivity from providers given at construction:
 * the check-points adapter, the location presenter and a Context. It sets fields rather than
 * creating the activity, so injectMembers must be called on an object that already exists. A null
 * activity is rejected before any provider runs. On every call all three values are fetched again,
 * in the order adapter, presenter, context.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class LocationAlarmActivity_MembersInjector implements MembersInjector<LocationAlarmActivity> {
    private final Provider<CheckPointsAdapter> checkPointsAdapterProvider;
    private final Provider<LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView>> locationPresenterProvider;
    private final Provider<Context> contextProvider;

    public LocationAlarmActivity_MembersInjector(Provider<CheckPointsAdapter> checkPointsAdapterProvider, Provider<LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView>> locationPresenterProvider, Provider<Context> contextProvider) {  
        this.checkPointsAdapterProvider = checkPointsAdapterProvider;
        this.locationPresenterProvider = locationPresenterProvider;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<LocationAlarmActivity> create(Provider<CheckPointsAdapter> checkPointsAdapterProvider, Provider<LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView>> locationPresenterProvider, Provider<Context> contextProvider) {  
        return new LocationAlarmActivity_MembersInjector( 
          checkPointsAdapterProvider,  
          locationPresenterProvider,  
          contextProvider);
    }

    @Override
    public void injectMembers(LocationAlarmActivity instance) {  
        // Throwing here first means a failed call leaves the providers untouched and no field
        // half-assigned.
        if (instance == null) {  
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct assignment works because these activity fields are not private, so this class in
        // the same package can write them.
        instance.checkPointsAdapter = checkPointsAdapterProvider.get();
        instance.locationPresenter = locationPresenterProvider.get();
        instance.context = contextProvider.get();
    }

}
