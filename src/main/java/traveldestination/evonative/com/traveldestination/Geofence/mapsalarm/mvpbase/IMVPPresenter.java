/*
 * A presenter binds to a view through onAttach and releases it with onDetach.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.mvpbase;

/**
 * Presenter interface
 *
 */
public interface IMVPPresenter<V extends IMVPView> {

    void onAttach(V view);

    void onDetach();
}
