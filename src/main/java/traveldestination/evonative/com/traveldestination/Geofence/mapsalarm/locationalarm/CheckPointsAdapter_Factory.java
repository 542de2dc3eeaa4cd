/*
 * Builds a new CheckPointsAdapter on each get() call. It fetches a presenter and a LayoutInflater
 * from their providers, passes both to the adapter's constructor, and then gives the new object to
 * a MembersInjector so any field injection runs after construction. No adapter is cached here, and
 * create only wraps the constructor.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm;

import android.view.LayoutInflater;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class CheckPointsAdapter_Factory implements Factory<CheckPointsAdapter> {
    // Applied after the constructor returns, so fields it sets are not yet available inside the
    // adapter's constructor.
    private final MembersInjector<CheckPointsAdapter> checkPointsAdapterMembersInjector;
    private final Provider<LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView>> locationAlarmPresenterProvider;
    private final Provider<LayoutInflater> layoutInflaterProvider;

    public CheckPointsAdapter_Factory(MembersInjector<CheckPointsAdapter> checkPointsAdapterMembersInjector, Provider<LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView>> locationAlarmPresenterProvider, Provider<LayoutInflater> layoutInflaterProvider) {  
        this.checkPointsAdapterMembersInjector = checkPointsAdapterMembersInjector;
        this.locationAlarmPresenterProvider = locationAlarmPresenterProvider;
        this.layoutInflaterProvider = layoutInflaterProvider;
    }

    @Override
    public CheckPointsAdapter get() {  
        // The presenter is fetched before the inflater, and MembersInjectors.injectMembers returns
        // the same adapter it injected, which becomes this factory's result.
        return MembersInjectors.injectMembers(checkPointsAdapterMembersInjector, new CheckPointsAdapter(locationAlarmPresenterProvider.get(), layoutInflaterProvider.get()));
    }

    public static Factory<CheckPointsAdapter> create(MembersInjector<CheckPointsAdapter> checkPointsAdapterMembersInjector, Provider<LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView>> locationAlarmPresenterProvider, Provider<LayoutInflater> layoutInflaterProvider) {  
        return new CheckPointsAdapter_Factory(checkPointsAdapterMembersInjector, locationAlarmPresenterProvider, layoutInflaterProvider);
    }
}
