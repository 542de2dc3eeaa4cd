package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.mvpbase;

import android.support.v4.app.Fragment;

/**
 * Base fragment
 *
 */

public class BaseFragment extends Fragment {

}
