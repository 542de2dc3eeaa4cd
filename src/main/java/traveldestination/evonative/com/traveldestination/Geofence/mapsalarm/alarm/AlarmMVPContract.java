/*
 * Contract between the alarm screen and its presenter: the view displays and closes, the presenter
 * rings and stops.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.mvpbase.IMVPPresenter;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.mvpbase.IMVPView;

/**
 * The alarm screen and its presenter.
 */
public interface AlarmMVPContract {

    interface IAlarmView extends IMVPView {

        void showCheckPoint(String name);

        void close();
    }

    interface IAlarmPresenter<V extends IAlarmView> extends IMVPPresenter<V> {

        /**
         * Looks up the checkpoint by id and either rings for it or closes the view.
         */
        void startAlarm(long checkPointId);

        void stopAlarm();
    }
}
