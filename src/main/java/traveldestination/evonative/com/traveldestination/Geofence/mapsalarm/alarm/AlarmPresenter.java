/*
 * Drives the alarm screen. startAlarm loads the checkpoint, shows its name and plays the default
 * alarm sound; stopAlarm silences it, deletes the checkpoint row, removes its proximity alert and
 * closes the view. Calls must come in the order onAttach, startAlarm, then stopAlarm or onDetach.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;

import javax.inject.Inject;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPoint;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPointDataSource;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.LocationProvider;

/**
 * Rings for a reached checkpoint until stopped; stopping removes the checkpoint.
 */
public class AlarmPresenter<V extends AlarmMVPContract.IAlarmView> implements AlarmMVPContract.IAlarmPresenter<V> {

    private final Context context;
    private final CheckPointDataSource checkPointDataSource;
    private V view;
    /**
     * Set by startAlarm and read by stopAlarm for the id to delete and unregister.
     */
    private CheckPoint checkPoint;
    /**
     * Stays null when startAlarm found no checkpoint or was never called.
     */
    private Ringtone ringtone;

    @Inject
    public AlarmPresenter(Context context, CheckPointDataSource checkPointDataSource) {
        this.context = context;
        this.checkPointDataSource = checkPointDataSource;
    }

    @Override
    public void onAttach(V view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // The null check covers screens that closed before any ringtone was made, such as on
        // leaving a checkpoint.
        if (ringtone != null) {
            ringtone.stop();
        }
        view = null;
    }

    @Override
    public void startAlarm(long checkPointId) {
        checkPoint = checkPointDataSource.getCheckPoint(checkPointId);
        // A checkpoint removed in the meantime has nothing to ring for.
        if (checkPoint == null) {
            view.close();
            return;
        }
        view.showCheckPoint(checkPoint.name);
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        // On the alarm stream, so it rings even with the ringer silenced.
        ringtone.setStreamType(AudioManager.STREAM_ALARM);
        ringtone.play();
    }

    @Override
    public void stopAlarm() {
        ringtone.stop();
        // Deleting the row and removing the alert both keep this checkpoint from ringing again,
        // including after a reboot.
        checkPointDataSource.deleteCheckPoint(checkPoint.id);
        LocationProvider.removeProximityAlert(context, checkPoint.id);
        view.close();
    }
}
