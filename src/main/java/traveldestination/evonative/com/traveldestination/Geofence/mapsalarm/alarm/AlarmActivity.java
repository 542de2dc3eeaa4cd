/*
 * Alarm screen started by a checkpoint's proximity PendingIntent. It reads the system's entering
 * flag first: on leaving it closes at once; on entering it shows the checkpoint name and has the
 * presenter ring until the Stop button. The presenter is injected, attached before any of its
 * calls and detached in onDestroy.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.alarm;

import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import traveldestination.evonative.com.traveldestination.App.App;
import traveldestination.evonative.com.traveldestination.R;

/**
 * Opened by a checkpoint's proximity alert. Entering it rings until Stop; leaving it just closes.
 */
public class AlarmActivity extends AppCompatActivity implements AlarmMVPContract.IAlarmView {

    /**
     * Key of the checkpoint id that LocationProvider puts into each alert's intent.
     */
    public static final String EXTRA_CHECKPOINT_ID = "checkpoint_id";

    @Inject
    AlarmMVPContract.IAlarmPresenter<AlarmMVPContract.IAlarmView> alarmPresenter;
    private TextView tvReached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getApplicationComponent().inject(this);
        // Attached before startAlarm, which calls back into the view.
        alarmPresenter.onAttach(this);
        // The system sets this extra to true on entering and false on leaving; an intent without
        // it is treated as leaving.
        if (!getIntent().getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_alarm);
        tvReached = findViewById(R.id.tv_alarm_reached);
        findViewById(R.id.btn_alarm_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmPresenter.stopAlarm();
            }
        });
        // A missing id extra gives -1, which matches no stored row, so the presenter closes the
        // screen.
        alarmPresenter.startAlarm(getIntent().getLongExtra(EXTRA_CHECKPOINT_ID, -1));
    }

    @Override
    protected void onDestroy() {
        // Stops the sound too, so a screen closed without Stop does not keep ringing.
        alarmPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showCheckPoint(String name) {
        // The name is formatted into the alarm_reached string resource.
        tvReached.setText(getString(R.string.alarm_reached, name));
    }

    @Override
    public void close() {
        finish();
    }
}
