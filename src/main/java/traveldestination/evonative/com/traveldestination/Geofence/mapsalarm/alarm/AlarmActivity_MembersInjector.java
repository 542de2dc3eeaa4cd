/*
 * Sets the alarmPresenter field of an AlarmActivity from a Dagger Provider. This can be done
 * through the MembersInjector interface or through the static helper. Each call to either path
 * takes a value from the provider at that moment.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmActivity_MembersInjector implements MembersInjector<AlarmActivity> {
  private final Provider<AlarmMVPContract.IAlarmPresenter<AlarmMVPContract.IAlarmView>> alarmPresenterProvider;

  public AlarmActivity_MembersInjector(
      Provider<AlarmMVPContract.IAlarmPresenter<AlarmMVPContract.IAlarmView>> alarmPresenterProvider) {
    this.alarmPresenterProvider = alarmPresenterProvider;
  }

  public static MembersInjector<AlarmActivity> create(
      Provider<AlarmMVPContract.IAlarmPresenter<AlarmMVPContract.IAlarmView>> alarmPresenterProvider) {
    return new AlarmActivity_MembersInjector(alarmPresenterProvider);
  }

  @Override
  public void injectMembers(AlarmActivity instance) {
    // A null activity is rejected with an explicit message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this is a new presenter or a shared one depends on how the provider is scoped.
    instance.alarmPresenter = alarmPresenterProvider.get();
  }

  /**
   * Static form of the same assignment with no null check, so a null instance throws on field
   * access.
   */
  public static void injectAlarmPresenter(AlarmActivity instance,
      Provider<AlarmMVPContract.IAlarmPresenter<AlarmMVPContract.IAlarmView>> alarmPresenterProvider) {
    instance.alarmPresenter = alarmPresenterProvider.get();
  }
}
