/*
 * Wires the location alarm's objects from ApplicationModule and fills the @Inject fields of its
 * two screens and the boot receiver. builder().applicationModule(module).build() runs initialize
 * once, which creates the context, data source, location provider and layout inflater straight
 * away and wraps each in an InstanceFactory. The presenters and the adapter are made lazily on
 * each provider call. The three members injectors built there are all that the inject methods use.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.di.components;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmActivity;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmActivity_MembersInjector;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmMVPContract;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmPresenter;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmPresenter_Factory;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPointDataSource;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.di.modules.ApplicationModule;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.BootReceiver;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.BootReceiver_MembersInjector;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.LocationProvider;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.CheckPointsAdapter;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.CheckPointsAdapter_Factory;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmActivity;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmActivity_MembersInjector;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmMVPContract.ILocationAlarmView;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmMVPContract.ILocationPresenter;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmPresenter;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmPresenter_Factory;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmPresenter_MembersInjector;

/**
 * ApplicationComponent joined by hand in the form Dagger generates. The app has one Context,
 * CheckPointDataSource, LocationProvider and location presenter; each alarm screen gets a new
 * alarm presenter.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private MembersInjector<LocationAlarmActivity> locationAlarmActivityMembersInjector;
    private MembersInjector<AlarmActivity> alarmActivityMembersInjector;
    private MembersInjector<BootReceiver> bootReceiverMembersInjector;

    /**
     * All the wiring happens here, so building the component already opens no database but does
     * construct CheckPointDataSource.
     */
    private DaggerApplicationComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final ApplicationModule module = builder.applicationModule;
        // Read once and wrapped, so every consumer of contextProvider receives the same App
        // object.
        Context context = module.provideContext();
        Provider<Context> contextProvider = InstanceFactory.create(context);
        // One data source for the whole component, shared by both presenters and BootReceiver.
        Provider<CheckPointDataSource> checkPointDataSourceProvider =
                InstanceFactory.create(module.provideCheckPointDataSource(context));
        // Not exposed directly; it reaches LocationAlarmPresenter only through its members
        // injector below.
        Provider<LocationProvider> locationProvider = InstanceFactory.create(module.provideLocationProvider(context));
        // Not wrapped in DoubleCheck, unlike the location presenter, so each get asks the factory
        // again.
        final Provider<AlarmPresenter<AlarmMVPContract.IAlarmView>> alarmPresenterProvider = AlarmPresenter_Factory.create(
                MembersInjectors.<AlarmPresenter<AlarmMVPContract.IAlarmView>>noOp(), contextProvider, checkPointDataSourceProvider);
        final Provider<LocationAlarmPresenter<ILocationAlarmView>> locationAlarmPresenterProvider = LocationAlarmPresenter_Factory.create(
                LocationAlarmPresenter_MembersInjector.<ILocationAlarmView>create(locationProvider), contextProvider, checkPointDataSourceProvider);
        // DoubleCheck caches the first result, so the activity and every CheckPointsAdapter share
        // one LocationAlarmPresenter.
        Provider<ILocationPresenter<ILocationAlarmView>> locationPresenterProvider = DoubleCheck.provider(new Provider<ILocationPresenter<ILocationAlarmView>>() {
            @Override
            public ILocationPresenter<ILocationAlarmView> get() {
                return module.provideLocationPresenter(locationAlarmPresenterProvider.get());
            }
        });
        // The inflater is made once here and reused for every adapter, even though its @Provides
        // method has no scope.
        Provider<CheckPointsAdapter> checkPointsAdapterProvider = CheckPointsAdapter_Factory.create(
                MembersInjectors.<CheckPointsAdapter>noOp(), locationPresenterProvider,
                InstanceFactory.create(module.provideLayoutInflater(context)));
        locationAlarmActivityMembersInjector = LocationAlarmActivity_MembersInjector.create(
                checkPointsAdapterProvider, locationPresenterProvider, contextProvider);
        // Goes through provideAlarmPresenter so the activity's field receives the interface type.
        alarmActivityMembersInjector = AlarmActivity_MembersInjector.create(new Provider<AlarmMVPContract.IAlarmPresenter<AlarmMVPContract.IAlarmView>>() {
            @Override
            public AlarmMVPContract.IAlarmPresenter<AlarmMVPContract.IAlarmView> get() {
                return module.provideAlarmPresenter(alarmPresenterProvider.get());
            }
        });
        bootReceiverMembersInjector = BootReceiver_MembersInjector.create(checkPointDataSourceProvider);
    }

    @Override
    public void inject(LocationAlarmActivity locationAlarmActivity) {
        locationAlarmActivityMembersInjector.injectMembers(locationAlarmActivity);
    }

    @Override
    public void inject(AlarmActivity alarmActivity) {
        alarmActivityMembersInjector.injectMembers(alarmActivity);
    }

    @Override
    public void inject(BootReceiver bootReceiver) {
        bootReceiverMembersInjector.injectMembers(bootReceiver);
    }

    public static final class Builder {
        private ApplicationModule applicationModule;

        private Builder() {
        }

        public ApplicationComponent build() {
            if (applicationModule == null) {
                // A component without its module cannot provide the context, so build fails early.
                throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerApplicationComponent(this);
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            // Rejects null here rather than at build time.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }
    }
}
