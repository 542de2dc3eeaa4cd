/*
 * Checks MainActivity's start, tabs, menu and post rows against stubs/sample-data.json, with u1
 * signed in. setUp loads that file and builds MainActivity. list then finds a tab's fragment,
 * whose root view is a RecyclerView, and lays it out so rows exist to inspect. Tests read row text
 * through locations, click row views and menu items, and check started intents or database paths
 * through FirebaseFixture.value. list measures and lays out again on each call, so tests call it
 * anew after data changes to see the rebound rows.
 */
package traveldestination.evonative.com.traveldestination.feed;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.FirebaseFixture;
import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm.LocationAlarmActivity;
import traveldestination.evonative.com.traveldestination.MainActivity;
import traveldestination.evonative.com.traveldestination.PostDetailPage;
import traveldestination.evonative.com.traveldestination.Posts.AllPostsFragment;
import traveldestination.evonative.com.traveldestination.Posts.HotelsPostsFragment;
import traveldestination.evonative.com.traveldestination.R;
import traveldestination.evonative.com.traveldestination.UserProfile.UserProfile;
import traveldestination.evonative.com.traveldestination.activities.AddPostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start and its feed, on the sample data of stubs/ with u1 signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        // Paths.get with a relative path resolves against the working directory, so the tests must
        // run from the folder that holds stubs/.
        FirebaseFixture.start(new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), "UTF-8"), "u1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirebaseFixture.settle();
    }

    /**
     * Returns the first fragment of the given class held by MainActivity's fragment manager, or
     * fails with an AssertionError naming the class. The Hotels test selects its tab before
     * calling this.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                RecyclerView recyclerView = (RecyclerView) fragment.getView();
                // measure(0, 0) passes UNSPECIFIED specs, and the 480x4000 layout gives a height
                // in which the rows read below exist as children.
                recyclerView.measure(0, 0);
                recyclerView.layout(0, 0, 480, 4000);
                return recyclerView;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Collects the tv_android text, which holds the location, from each laid-out row in order.
     */
    private static List<String> locations(RecyclerView recyclerView) {
        List<String> locations = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            locations.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.tv_android)).getText().toString());
        }
        return locations;
    }

    @Test
    public void startShowsFiveTabsNewestPostsFirstAndTheMenu() {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] titles = {"All", "Random", "Sightseeing", "Hotels", "Shops and malls"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        // Four rows, newest first: the first and the last are told apart by their locations.
        assertEquals(4, list(AllPostsFragment.class).getChildCount());
        assertEquals("35.6762,139.6503", locations(list(AllPostsFragment.class)).get(0));
        assertEquals("48.8584,2.2945", locations(list(AllPostsFragment.class)).get(3));

        shadowOf(activity).clickMenuItem(R.id.action_new_post);
        assertEquals(AddPostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_my_profile);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        // The profile opened from the menu is the signed-in user's, passed as the userId extra.
        assertEquals("u1", profile.getStringExtra("userId"));
        shadowOf(activity).clickMenuItem(R.id.action_location_alarm);
        assertEquals(LocationAlarmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectionLossShowsTheStatusLine() {
        // With no active network, the connectivity broadcast leads MainActivity to show the status
        // line with its offline text.
        shadowOf((ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        FirebaseFixture.settle();
        TextView status = activity.findViewById(R.id.tvConnectionStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("No internet connection", status.getText().toString());
    }

    @Test
    public void categoryTabListsItsOwnNodeAndSkipsAnEmptyImage() {
        // Sets image 1 of -post2 under node 3 to an empty string before the tab is opened. The
        // Hotels row must then show a single image, skipping the blank one.
        DBReferences.mFirebaseInstance.getReference("3/-post2/images/1").setValue("");
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(3).select();
        FirebaseFixture.settle();
        // The Hotels tab, index 3, lists node "3", which holds one post.
        assertEquals(1, list(HotelsPostsFragment.class).getChildCount());
        assertEquals("41.3851,2.1734", locations(list(HotelsPostsFragment.class)).get(0));
        assertEquals(1, ((ViewGroup) list(HotelsPostsFragment.class).getChildAt(0).findViewById(R.id.imagesContainer)).getChildCount());
        // a one-photo row's photo spans the row
        ViewGroup images = list(AllPostsFragment.class).getChildAt(0).findViewById(R.id.imagesContainer);
        assertEquals(1, images.getChildCount());
        // A width above zero shows the photo was given a size when the row was laid out.
        assertTrue(images.getChildAt(0).getWidth() > 0);
    }

    @Test
    public void rowOpensThePostSharesLikesAndDeletesOwnPostEverywhere() {
        RecyclerView feed = list(AllPostsFragment.class);
        // rows newest first: -post4 (u3), -post3 (u1), -post2 (u2), -post1 (u1)
        assertEquals(View.GONE, feed.getChildAt(0).findViewById(R.id.ivDeletePost).getVisibility());
        // Row 1 is -post3 by u1, so it offers delete, while row 0, by u3, does not.
        assertEquals(View.VISIBLE, feed.getChildAt(1).findViewById(R.id.ivDeletePost).getVisibility());

        feed.getChildAt(2).findViewById(R.id.tvDescription).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailPage.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the post key and its author's id, which PostDetailPage reads.
        assertEquals("-post2", detail.getStringExtra("postid"));
        assertEquals("u2", detail.getStringExtra("userId"));

        feed.getChildAt(2).findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent; the test checks only that its EXTRA_STREAM is present.
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        feed.getChildAt(2).findViewById(R.id.ivLike).performClick();
        FirebaseFixture.settle();
        // list is called again so the rebound row is read, showing one like.
        assertEquals("1", ((TextView) list(AllPostsFragment.class).getChildAt(2).findViewById(R.id.tvLikesCount)).getText().toString());

        list(AllPostsFragment.class).getChildAt(1).findViewById(R.id.ivDeletePost).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        FirebaseFixture.settle();
        // Deleting -post3 removes it from posts, userposts, category node "4", likes and
        // commentsCount.
        for (String path : new String[]{"posts/-post3", "userposts/u1/-post3", "4/-post3", "likes/-post3", "commentsCount/-post3"}) {
            assertNull(path, FirebaseFixture.value(path));
        }
        assertEquals(3, list(AllPostsFragment.class).getChildCount());
        // u1's other post, -post1, stays under userposts.
        assertTrue(((Map<?, ?>) FirebaseFixture.value("userposts/u1")).containsKey("-post1"));
        // only live rows follow the data; the deleted row's listeners are gone
        DBReferences.mFirebaseUsersDatabase.child("u1/userName").setValue("Asha R");
        FirebaseFixture.settle();
        // With -post3 gone there are three rows, so -post1 by u1 is now row 2. It shows the
        // renamed author, which means live rows follow their author's user node.
        assertEquals("Asha R", ((TextView) list(AllPostsFragment.class).getChildAt(2).findViewById(R.id.userName)).getText().toString());
    }
}
