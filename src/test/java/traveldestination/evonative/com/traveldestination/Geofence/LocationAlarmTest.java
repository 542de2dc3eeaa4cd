/*
 * Drives LocationAlarmActivity and AlarmActivity under Robolectric: a simulated GPS fix fills the
 * form, adding a checkpoint registers a proximity alert that ProximityShadow records, and firing
 * that alert's PendingIntent opens the alarm screen. setUp resets the shared alert list, grants
 * fine location, sets the alarm volume and records every MediaPlayer made, so tests can check the
 * ringtone. The tests cover storing, ringing and stopping, registering again after boot, rejecting
 * bad input, and leaving the area without a ring.
 */
package traveldestination.evonative.com.traveldestination.Geofence;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm.AlarmActivity;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmActivity;
import traveldestination.evonative.com.traveldestination.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location alarm through its screens, as the app's component injects them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationAlarmTest.ProximityShadow.class)
public class LocationAlarmTest {

    /**
     * Robolectric keeps no proximity alerts; this records the registered ones.
     */
    @Implements(LocationManager.class)
    public static class ProximityShadow extends ShadowLocationManager {
        /**
         * Static and shared by every test, so setUp clears it first.
         */
        static final List<PendingIntent> alerts = new ArrayList<>();

        @Implementation
        protected void addProximityAlert(double latitude, double longitude, float radius, long expiration, PendingIntent intent) {
            // Only the intent is kept; coordinates and radius are ignored, so tests check counts
            // alone.
            alerts.add(intent);
        }

        @Implementation
        protected void removeProximityAlert(PendingIntent intent) {
            // Removes the matching intent by equals, so an alert removed with an equal
            // PendingIntent drops out of the count.
            alerts.remove(intent);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in setUp, in creation order.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ProximityShadow.alerts.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // Each player gets a 1000 ms duration and no preparation delay, so preparing finishes at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    @Test
    public void locationFillsFormAndAddStoresCheckPoint() {
        // addCheckPoint simulates 48.5, 2.25, and the form shows those two values as text.
        LocationAlarmActivity activity = addCheckPoint("Tower");
        assertEquals("48.5", text(activity, R.id.et_checkpoint_latitude));
        assertEquals("2.25", text(activity, R.id.et_checkpoint_longitude));
        assertEquals(1, count(activity));
        // One stored checkpoint gives one registered alert.
        assertEquals(1, ProximityShadow.alerts.size());
    }

    @Test
    public void enteringRingsUntilStopDeletesCheckPoint() throws Exception {
        addCheckPoint("Tower");
        AlarmActivity alarm = fireAlert(true);
        assertEquals(app.getString(R.string.alarm_reached, "Tower"), text(alarm, R.id.tv_alarm_reached));
        // Setting the alarm stream makes the ringtone a new player; the last one plays.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());

        alarm.findViewById(R.id.btn_alarm_stop).performClick();
        assertFalse(player.isPlaying());
        assertTrue(alarm.isFinishing());
        // Stopping removes the alert and deletes the checkpoint: a freshly built list screen shows
        // none.
        assertTrue(ProximityShadow.alerts.isEmpty());
        assertEquals(0, count(Robolectric.buildActivity(LocationAlarmActivity.class).setup().get()));
    }

    @Test
    public void bootRegistersStoredCheckPointsAgain() {
        addCheckPoint("Tower");
        // Clearing the recorded alerts stands for the alerts a reboot drops; one alert after the
        // broadcast shows the stored checkpoint was registered again.
        ProximityShadow.alerts.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ProximityShadow.alerts.size());
    }

    @Test
    public void emptyNameOrBadCoordinateStoresNothing() {
        // A name of a single space counts as empty.
        LocationAlarmActivity activity = addCheckPoint(" ");
        assertEquals(app.getString(R.string.alarm_empty_name), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_checkpoint_name)).setText("Tower");
        ((EditText) activity.findViewById(R.id.et_checkpoint_latitude)).setText("north");
        // The second try has a valid name but a latitude that is not a number.
        activity.findViewById(R.id.btn_add_checkpoint).performClick();
        assertEquals(app.getString(R.string.alarm_bad_coordinate), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(activity));
        assertTrue(ProximityShadow.alerts.isEmpty());
    }

    @Test
    public void exitingDoesNotRing() throws Exception {
        addCheckPoint("Tower");
        // With entering false the alarm screen finishes at once, no player is made and the alert
        // stays registered.
        assertTrue(fireAlert(false).isFinishing());
        assertTrue(players.isEmpty());
        assertEquals(1, ProximityShadow.alerts.size());
    }

    private LocationAlarmActivity addCheckPoint(String name) {
        LocationAlarmActivity activity = Robolectric.buildActivity(LocationAlarmActivity.class).setup().get();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.5);
        location.setLongitude(2.25);
        // The fix is simulated and the looper idled before the name is typed, so the location has
        // reached the form before the add click.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_checkpoint_name)).setText(name);
        activity.findViewById(R.id.btn_add_checkpoint).performClick();
        return activity;
    }

    // Sends the registered PendingIntent as the system does, and opens the screen it starts.
    private AlarmActivity fireAlert(boolean entering) throws PendingIntent.CanceledException {
        // Only the first recorded alert is sent; the entering flag is filled into its intent as
        // the system would add it.
        ProximityShadow.alerts.get(0).send(app, 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entering));
        // The alarm screen is built from the intent the alert actually started.
        return Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(LocationAlarmActivity activity) {
        // Counts stored checkpoints through the list's adapter.
        return ((RecyclerView) activity.findViewById(R.id.rv_checkpoints)).getAdapter().getItemCount();
    }
}
