/*
 * Drives the new-post screen through its camera and form steps, then checks the captured files and
 * the database nodes a post writes. setUp starts an empty database with u1 signed in, grants the
 * camera permission and registers one camera. It then opens the screen by replaying the intent
 * that MainActivity's menu started. Tests press buttons in step order: capture, then retake, next
 * or done, then post. click asserts that each button is shown, so a button pressed in the wrong
 * step fails the test. Results are read from the activity's pictures list, its cache directory and
 * FirebaseFixture.value paths.
 */
package traveldestination.evonative.com.traveldestination.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.IOException;
import java.util.Map;

import traveldestination.evonative.com.traveldestination.FirebaseFixture;
import traveldestination.evonative.com.traveldestination.MainActivity;
import traveldestination.evonative.com.traveldestination.Posts.AllPostsFragment;
import traveldestination.evonative.com.traveldestination.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-post screen as MainActivity's menu opens it, with camera permission and one stand-in
 * camera2 camera, u1 signed in and an empty database.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPostActivityTest {

    /**
     * Robolectric's application, used to grant permissions and to reach the camera and location
     * system services through their shadows.
     */
    private Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private AddPostActivity activity;

    @Before
    public void setUp() throws IOException {
        // The empty JSON object means any node a test finds under posts was written by that test,
        // which postKey relies on.
        FirebaseFixture.start("{}", "u1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registers camera "0" with default characteristics on the shadow CameraManager, so the
        // camera list the screen can query is not empty.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen is reached through the menu item rather than built directly, so the intent
        // MainActivity sends is part of what is covered.
        shadowOf(main).clickMenuItem(R.id.action_new_post);
        // getNextStartedActivity returns the intent recorded by the menu click; building from it
        // launches the screen with the same extras.
        activity = Robolectric.buildActivity(AddPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets work started during setup run before any test reads views or data.
        FirebaseFixture.settle();
    }

    // Clicks a button the user can see
    private void click(int id) {
        View button = activity.findViewById(id);
        // Checks that the screen is in the step where this button belongs, not just that the view
        // exists in the layout.
        assertTrue(button.isShown());
        button.performClick();
        // Settling after each press lets the next assertion see the state the click produced.
        FirebaseFixture.settle();
    }

    /**
     * Counts .jpg files in the activity's cache directory, where a capture puts its picture; files
     * with other endings are ignored.
     */
    private int picturesInCache() {
        int count = 0;
        for (String name : activity.getCacheDir().list()) {
            if (name.endsWith(".jpg")) count++;
        }
        return count;
    }

    /**
     * Returns the key of the first child under posts, which is the post just written because the
     * tree started empty. If nothing was written, the cast yields null and keySet throws a
     * NullPointerException.
     */
    private String postKey() {
        return ((Map<?, ?>) FirebaseFixture.value("posts")).keySet().iterator().next().toString();
    }

    /**
     * Capture swaps the camera layout for the preview, and done keeps the file and shows the form,
     * handing exactly one non-empty file to the activity.
     */
    @Test
    public void captureThenDoneHandsOneFileToTheHost() {
        click(R.id.captureButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previewLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cameraLayout).getVisibility());
        click(R.id.doneButton);
        assertEquals(1, activity.pictures.size());
        assertTrue(activity.pictures.get(0).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.formLayout).getVisibility());
    }

    /**
     * Capture writes one .jpg into the cache and retake deletes it, returning to the camera
     * layout. Done-all with nothing kept leaves pictures empty.
     */
    @Test
    public void retakeDropsThePicture() {
        click(R.id.captureButton);
        assertEquals(1, picturesInCache());
        click(R.id.retakeButton);
        assertEquals(0, picturesInCache());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraLayout).getVisibility());
        click(R.id.doneAllButton);
        assertTrue(activity.pictures.isEmpty());
    }

    /**
     * Next keeps the first picture and returns to the camera, so a second capture followed by done
     * yields two files.
     */
    @Test
    public void nextThenDoneAllHandsTwo() {
        click(R.id.captureButton);
        click(R.id.nextButton);
        click(R.id.captureButton);
        click(R.id.doneButton);
        assertEquals(2, activity.pictures.size());
        // Two different files, so the second capture did not overwrite the first.
        assertFalse(activity.pictures.get(0).equals(activity.pictures.get(1)));
    }

    @Test
    public void cameraFragmentOfTheOldApiTakesPicturesToo() {
        // What AddPostActivity hosts below API 21
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.cameraContainer, new CameraFragment()).commitNow();
        click(R.id.captureButton);
        click(R.id.doneButton);
        assertEquals(1, activity.pictures.size());
    }

    @Test
    public void postFromTheFormAppearsInTheFeed() {
        // Without this permission the form does not fill in a location, as
        // emptyLocationWritesNothing shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.8584);
        location.setLongitude(2.2945);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        click(R.id.captureButton);
        click(R.id.doneButton);
        // The form joins latitude and longitude with a comma, using the values set above
        // unchanged.
        assertEquals("48.8584,2.2945", ((EditText) activity.findViewById(R.id.etLocation)).getText().toString());
        ((EditText) activity.findViewById(R.id.etDescription)).setText("The tower");
        click(R.id.btnPost);
        // A successful post finishes the screen.
        assertTrue(activity.isFinishing());

        String key = postKey();
        Map<?, ?> post = (Map<?, ?>) FirebaseFixture.value("posts/" + key);
        assertEquals("The tower", post.get("description"));
        assertEquals(1, ((java.util.List<?>) post.get("images")).size());
        // The same post map is stored under userposts/u1 and under a root node named for its
        // category. With the spinner left at index 0 that node is "1", the index plus one (see
        // categoryDecidesTheRootNodeWritten).
        assertEquals(post, FirebaseFixture.value("userposts/u1/" + key));
        assertEquals(post, FirebaseFixture.value("1/" + key));
        assertEquals(0, ((Number) FirebaseFixture.value("likes/" + key + "/starCount")).intValue());
        assertEquals(0, ((Number) FirebaseFixture.value("commentsCount/" + key + "/commentsCount")).intValue());

        // MainActivity is still alive under the finished screen. Its feed is found among its
        // fragments and laid out at 480x4000 so that RecyclerView creates rows to read.
        RecyclerView feed = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllPostsFragment) feed = (RecyclerView) fragment.getView();
        }
        feed.measure(0, 0);
        feed.layout(0, 0, 480, 4000);
        // The new post is in the first row, showing the prefilled location.
        assertEquals("48.8584,2.2945", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_android)).getText().toString());
        // Liking through that row raises starCount from 0 to 1, which shows the row is bound to
        // the new post's key.
        feed.getChildAt(0).findViewById(R.id.ivLike).performClick();
        FirebaseFixture.settle();
        assertEquals(1, ((Number) FirebaseFixture.value("likes/" + key + "/starCount")).intValue());
    }

    @Test
    public void emptyLocationWritesNothing() {
        // Without the location permission no location is filled in
        click(R.id.captureButton);
        click(R.id.doneButton);
        click(R.id.btnPost);
        // An empty location sets an error on the field. The posts node stays absent and the screen
        // stays open.
        assertNotNull(((EditText) activity.findViewById(R.id.etLocation)).getError());
        assertNull(FirebaseFixture.value("posts"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void categoryDecidesTheRootNodeWritten() {
        click(R.id.captureButton);
        click(R.id.doneButton);
        ((EditText) activity.findViewById(R.id.etLocation)).setText("41.3851,2.1734");
        ((Spinner) activity.findViewById(R.id.spCategory)).setSelection(3);
        // Spinner index 3 makes the post go under root node "4", the index plus one. Node "1",
        // used for index 0, stays absent.
        click(R.id.btnPost);
        assertNotNull(FirebaseFixture.value("4/" + postKey()));
        assertNull(FirebaseFixture.value("1"));
    }
}
