/*
 * Builds AlarmPresenter instances for Dagger. get constructs a presenter from a Context and a
 * CheckPointDataSource, each taken from its provider. It then hands the presenter to a
 * MembersInjector for field injection and returns it. create is the static entry point that wires
 * the three providers together, and the type parameter V fixes which view type the presenter is
 * bound to.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPointDataSource;

/**
 * V is limited to IAlarmView subtypes, so each factory produces presenters for one view type.
 */
public final class AlarmPresenter_Factory<V extends AlarmMVPContract.IAlarmView> implements Factory<AlarmPresenter<V>> {
  private final MembersInjector<AlarmPresenter<V>> alarmPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<CheckPointDataSource> checkPointDataSourceProvider;

  public AlarmPresenter_Factory(
      MembersInjector<AlarmPresenter<V>> alarmPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<CheckPointDataSource> checkPointDataSourceProvider) {
    this.alarmPresenterMembersInjector = alarmPresenterMembersInjector;
    this.contextProvider = contextProvider;
    this.checkPointDataSourceProvider = checkPointDataSourceProvider;
  }

  @Override
  public AlarmPresenter<V> get() {
    // Constructor injection happens first, then field injection on the built object. Every call to
    // get creates a new presenter.
    return MembersInjectors.injectMembers(
        alarmPresenterMembersInjector,
        new AlarmPresenter<V>(contextProvider.get(), checkPointDataSourceProvider.get()));
  }

  /**
   * Static construction point, with V inferred from the injector passed in.
   */
  public static <V extends AlarmMVPContract.IAlarmView> Factory<AlarmPresenter<V>> create(
      MembersInjector<AlarmPresenter<V>> alarmPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<CheckPointDataSource> checkPointDataSourceProvider) {
    return new AlarmPresenter_Factory<V>(
        alarmPresenterMembersInjector, contextProvider, checkPointDataSourceProvider);
  }
}
