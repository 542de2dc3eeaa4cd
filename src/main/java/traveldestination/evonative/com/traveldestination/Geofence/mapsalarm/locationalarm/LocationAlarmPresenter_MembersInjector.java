/*
 * Performs field injection on a LocationAlarmPresenter by writing its locationProvider field from
 * a Provider each time injectMembers runs. The instance method rejects a null target with a
 * NullPointerException, while the static injectLocationProvider writes the same field without that
 * check, so a null instance there fails on the field write instead.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm;

import dagger.MembersInjector;

import javax.inject.Provider;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.LocationProvider;

public final class LocationAlarmPresenter_MembersInjector<V extends LocationAlarmMVPContract.ILocationAlarmView>
    implements MembersInjector<LocationAlarmPresenter<V>> {
  private final Provider<LocationProvider> locationProvider;

  public LocationAlarmPresenter_MembersInjector(Provider<LocationProvider> locationProvider) {
    this.locationProvider = locationProvider;
  }

  public static <V extends LocationAlarmMVPContract.ILocationAlarmView>
  MembersInjector<LocationAlarmPresenter<V>> create(
      Provider<LocationProvider> locationProvider) {
    return new LocationAlarmPresenter_MembersInjector<V>(locationProvider);
  }

  @Override
  public void injectMembers(LocationAlarmPresenter<V> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so whether presenters share one LocationProvider depends
    // on how that provider is scoped.
    instance.locationProvider = locationProvider.get();
  }

  public static <V extends LocationAlarmMVPContract.ILocationAlarmView>
  void injectLocationProvider(
          LocationAlarmPresenter<V> instance, Provider<LocationProvider> locationProvider) {
    instance.locationProvider = locationProvider.get();
  }
}
