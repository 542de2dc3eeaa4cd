/*
 * Dagger component for the location alarm, built on ApplicationModule with singleton scope. Each
 * inject method fills the @Inject fields of the object passed in. Every caller shown here calls it
 * before touching those fields, at the start of onCreate or onReceive.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.di.components;

import javax.inject.Singleton;

import dagger.Component;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmActivity;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.di.modules.ApplicationModule;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.BootReceiver;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmActivity;

/**
 * The classes the location alarm injects, reached through App.getApplicationComponent().
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(LocationAlarmActivity locationAlarmActivity);

    void inject(AlarmActivity alarmActivity);

    void inject(BootReceiver bootReceiver);
}
