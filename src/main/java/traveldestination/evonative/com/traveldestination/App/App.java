/*
 * Prepares process-wide services when the application starts: it registers a receiver for
 * connectivity-change broadcasts, builds the dependency-injection component from an
 * ApplicationModule bound to this application, turns on Firebase disk persistence and keeps the
 * shared DBReferences nodes synced, and then publishes itself and its context through static
 * getters. Screens reach the component through getInstance and hand their connectivity listener to
 * the receiver through setConnectivityListener.
 */
package traveldestination.evonative.com.traveldestination.App;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.database.FirebaseDatabase;

import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.di.components.DaggerApplicationComponent;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.di.modules.ApplicationModule;
import traveldestination.evonative.com.traveldestination.background.ConnectivityReceiver;

public class App extends MultiDexApplication {

    private static Context mContext;
    private static App mInstance;
    ConnectivityReceiver broadCastReceiver;
    private DaggerApplicationComponent daggerApplicationComponent;
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        broadCastReceiver = new ConnectivityReceiver();
        registerReceiver(broadCastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        daggerApplicationComponent = (DaggerApplicationComponent) DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        // Firebase accepts this setting only before the database instance is otherwise used, so it
        // must stay ahead of the keepSynced calls below and any other database access in the
        // process.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        DBReferences.mFirebasePostsDatabase.keepSynced(true);
        DBReferences.mFirebaseUsersDatabase.keepSynced(true);
        DBReferences.mFirebaseUserPostsDatabase.keepSynced(true);
        DBReferences.mFirebaseCommentsDatabase.keepSynced(true);
        DBReferences.mFirebaseLikesDatabase.keepSynced(true);
        DBReferences.mFirebaseNotificationsDatabase.keepSynced(true);
        DBReferences.mFirebaseCommentsCountDatabase.keepSynced(true);

        // The static getters return null until this point in onCreate has run.
        mContext = getApplicationContext();
        mInstance = this;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public DaggerApplicationComponent getApplicationComponent() {
        return daggerApplicationComponent;
    }

    /**
     * Writes one static field on ConnectivityReceiver, so only the most recently set listener is
     * kept and each resuming screen replaces the previous one.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }



}
