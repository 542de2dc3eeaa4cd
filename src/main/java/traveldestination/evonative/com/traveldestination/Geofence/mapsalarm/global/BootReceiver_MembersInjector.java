/*
 * Sets the checkPointDataSource field of a BootReceiver to a value taken from a
 * CheckPointDataSource provider. It offers two ways to do this: the instance method injectMembers,
 * which first rejects a null receiver, and a static helper, which skips that check. Both make a
 * fresh get() call on every injection.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global;

import dagger.MembersInjector;

import javax.inject.Provider;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPointDataSource;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
    private final Provider<CheckPointDataSource> checkPointDataSourceProvider;

    public BootReceiver_MembersInjector(Provider<CheckPointDataSource> checkPointDataSourceProvider) {  
        this.checkPointDataSourceProvider = checkPointDataSourceProvider;
    }

    public static MembersInjector<BootReceiver> create(Provider<CheckPointDataSource> checkPointDataSourceProvider) {  
        return new BootReceiver_MembersInjector( 
          checkPointDataSourceProvider);
    }

    @Override
    public void injectMembers(BootReceiver instance) {  
        // The receiver is checked before the provider is touched, so a null receiver never
        // triggers a get() call.
        if (instance == null) {  
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.checkPointDataSource = checkPointDataSourceProvider.get();
    }

    // A null instance still fails here, but Java evaluates the provider's get() before throwing
    // NullPointerException on the field store.
    public static void injectCheckPointDataSource(BootReceiver instance, Provider<CheckPointDataSource> checkPointDataSourceProvider) {  
        instance.checkPointDataSource = checkPointDataSourceProvider.get();
    }
}
