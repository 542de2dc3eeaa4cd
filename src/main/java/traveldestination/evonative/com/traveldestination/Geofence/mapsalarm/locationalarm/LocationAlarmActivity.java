/*
 * Screen for managing checkpoints. It injects its adapter, presenter and context, shows the list
 * through the adapter and sends the form's text to the presenter when Add is tapped. The presenter
 * is attached in onResume and detached in onPause, and through the view methods it fills the list,
 * writes location fixes into the coordinate fields and reports errors. Fine location permission is
 * requested at creation when missing.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;

import traveldestination.evonative.com.traveldestination.App.App;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPoint;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.global.LocationProvider;
import traveldestination.evonative.com.traveldestination.R;

/**
 * Lists the checkpoints and adds new ones from a form the device's location keeps filled in.
 */
public class LocationAlarmActivity extends AppCompatActivity implements LocationAlarmMVPContract.ILocationAlarmView {

    /**
     * Request code for the location permission dialog.
     */
    private static final int REQUEST_LOCATION = 1;

    @Inject
    CheckPointsAdapter checkPointsAdapter;
    @Inject
    LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView> locationPresenter;
    /**
     * The application Context from the module, used here for toasts.
     */
    @Inject
    Context context;
    private EditText etName;
    private EditText etLatitude;
    private EditText etLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_alarm);
        ((App) getApplication()).getApplicationComponent().inject(this);
        etName = findViewById(R.id.et_checkpoint_name);
        etLatitude = findViewById(R.id.et_checkpoint_latitude);
        etLongitude = findViewById(R.id.et_checkpoint_longitude);
        RecyclerView rvCheckPoints = findViewById(R.id.rv_checkpoints);
        rvCheckPoints.setLayoutManager(new LinearLayoutManager(this));
        rvCheckPoints.setAdapter(checkPointsAdapter);
        findViewById(R.id.btn_add_checkpoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed; the coordinates go as raw text.
                locationPresenter.addCheckPoint(etName.getText().toString().trim(),
                        etLatitude.getText().toString(), etLongitude.getText().toString());
            }
        });
        if (!LocationProvider.hasPermission(this)) {
            // The result is not handled here; onResume attaching the presenter again covers it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    // The permission request pauses the screen, so resuming after it starts the location updates.
    @Override
    protected void onResume() {
        super.onResume();
        locationPresenter.onAttach(this);
    }

    @Override
    protected void onPause() {
        // Detaching in onPause means the presenter holds the screen only while it is visible.
        locationPresenter.onDetach();
        super.onPause();
    }

    @Override
    public void showCheckPoints(List<CheckPoint> checkPoints) {
        checkPointsAdapter.setCheckPoints(checkPoints);
    }

    @Override
    public void showLocation(double latitude, double longitude) {
        // Each fix overwrites coordinates the user may have typed.
        etLatitude.setText(String.valueOf(latitude));
        etLongitude.setText(String.valueOf(longitude));
    }

    @Override
    public void showError(int messageId) {
        // messageId is a string resource id.
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
