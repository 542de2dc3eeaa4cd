/*
 * Builds a LocationAlarmPresenter for Dagger: get() constructs the presenter from a Context and a
 * CheckPointDataSource taken from their providers, then passes it to the members injector so field
 * injection runs before the instance is returned. Each get() call creates a new presenter, and
 * create() is a static shortcut to the constructor.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPointDataSource;

/**
 * Creates a new {@link LocationAlarmPresenter} each time it is requested and injects its members.
 */
public final class LocationAlarmPresenter_Factory<V extends LocationAlarmMVPContract.ILocationAlarmView>
    implements Factory<LocationAlarmPresenter<V>> {
  /**
   * Field-injection step applied to every presenter this factory builds.
   */
  private final MembersInjector<LocationAlarmPresenter<V>> locationAlarmPresenterMembersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<CheckPointDataSource> checkPointDataSourceProvider;

  public LocationAlarmPresenter_Factory(
      MembersInjector<LocationAlarmPresenter<V>> locationAlarmPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<CheckPointDataSource> checkPointDataSourceProvider) {
    this.locationAlarmPresenterMembersInjector = locationAlarmPresenterMembersInjector;
    this.contextProvider = contextProvider;
    this.checkPointDataSourceProvider = checkPointDataSourceProvider;
  }

  @Override
  public LocationAlarmPresenter<V> get() {
    // Constructor arguments are fetched first and fields are injected only after construction, so
    // injected fields are still unset while the presenter's constructor runs.
    return MembersInjectors.injectMembers(
        locationAlarmPresenterMembersInjector,
            new LocationAlarmPresenter<V>(
            contextProvider.get(), checkPointDataSourceProvider.get()));
  }

  public static <V extends LocationAlarmMVPContract.ILocationAlarmView> Factory<LocationAlarmPresenter<V>> create(
      MembersInjector<LocationAlarmPresenter<V>> locationAlarmPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<CheckPointDataSource> checkPointDataSourceProvider) {
    return new LocationAlarmPresenter_Factory<V>(
        locationAlarmPresenterMembersInjector, contextProvider, checkPointDataSourceProvider);
  }
}
