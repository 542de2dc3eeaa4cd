/*
 * Names the two sides of the checkpoint screen: a view that shows checkpoints, the current
 * location and errors, and a presenter that adds and removes checkpoints for it.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm;

import java.util.List;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPoint;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.mvpbase.IMVPPresenter;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.mvpbase.IMVPView;

/**
 * The checkpoints screen and its presenter.
 */
public interface LocationAlarmMVPContract {

    interface ILocationAlarmView extends IMVPView {

        void showCheckPoints(List<CheckPoint> checkPoints);

        void showLocation(double latitude, double longitude);

        /**
         * messageId is a string resource id; the presenter passes R.string values.
         */
        void showError(int messageId);
    }

    interface ILocationPresenter<V extends ILocationAlarmView> extends IMVPPresenter<V> {

        /**
         * The coordinates arrive as the text typed in the form, and the presenter parses them.
         */
        void addCheckPoint(String name, String latitude, String longitude);

        void removeCheckPoint(CheckPoint checkPoint);
    }
}
