/*
 * Sets up the launcher screen with a toolbar, a connectivity status line and five tabs. The tabs
 * have to line up with the pages PagerAdapter builds, because the adapter is told only the tab
 * count. The options menu opens the new-post, own-profile and location-alarm screens. Each
 * onResume makes this activity the app's connectivity listener, and network changes go to Utility,
 * which shows or hides the status line.
 */
package traveldestination.evonative.com.traveldestination;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import traveldestination.evonative.com.traveldestination.App.App;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmActivity;
import traveldestination.evonative.com.traveldestination.Helpers.Utility;
import traveldestination.evonative.com.traveldestination.UserProfile.UserProfile;
import traveldestination.evonative.com.traveldestination.activities.AddPostActivity;
import traveldestination.evonative.com.traveldestination.adapters.PagerAdapter;
import traveldestination.evonative.com.traveldestination.background.ConnectivityReceiver;

/**
 * The launcher: the feed in five tabs, in PagerAdapter's order, and a menu to the screens that
 * nothing else opens.
 */
public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    TextView tvConnectionStatus;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvConnectionStatus = findViewById(R.id.tvConnectionStatus);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_random));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_sightseeing));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_hotels));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_shops));

        viewPager = findViewById(R.id.pager);
        // The adapter receives the tab count, 5 here. Adding or removing a tab above changes that
        // count, so the adapter must supply a matching page.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // Swiping the pager selects the tab, and tapping a tab turns the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true, so the selection stops here.
        switch (item.getItemId()) {
            case R.id.action_new_post:
                startActivity(new Intent(this, AddPostActivity.class));
                return true;
            case R.id.action_my_profile:
                Intent intent = new Intent(this, UserProfile.class);
                // A signed-in user is required here. Their uid becomes the "userId" extra that
                // UserProfile loads.
                intent.putExtra("userId", FirebaseAuth.getInstance().getCurrentUser().getUid());
                startActivity(intent);
                return true;
            case R.id.action_location_alarm:
                startActivity(new Intent(this, LocationAlarmActivity.class));
                return true;
            default:
                // Items not handled here go to the superclass, whose result says whether it
                // consumed them.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only one connectivity listener exists for the whole app, so this replaces whichever
        // screen registered before.
        App.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // This activity receives the call while it is the listener set in onResume. The status
        // line it updates was found in onCreate.
        Utility.showConnectivityStatus(isConnected, tvConnectionStatus);
    }
}
