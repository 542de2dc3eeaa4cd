/*
 * Opens PostDetailPage over the sample data from intents carrying postid and userId, and checks
 * what it shows and what its taps start. The post's fields come from postid and the author's name
 * from userId. The pager has one page per image, and liking changes both the count and the icon.
 * The second test shows the post and the author load separately, so one missing part leaves the
 * other shown. It also shows a destroyed page stops updating.
 */
package traveldestination.evonative.com.traveldestination.feed;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

import traveldestination.evonative.com.traveldestination.CommentsActivity;
import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.FirebaseFixture;
import traveldestination.evonative.com.traveldestination.PostDetailPage;
import traveldestination.evonative.com.traveldestination.R;
import traveldestination.evonative.com.traveldestination.UserProfile.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostDetailPageTest {

    private static String text(PostDetailPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePostAndItsTapsWork() throws Exception {
        FirebaseFixture.start(new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), "UTF-8"), "u1");
        Intent intent = new Intent().putExtra("postid", "-post3").putExtra("userId", "u1");
        PostDetailPage page = Robolectric.buildActivity(PostDetailPage.class, intent).setup().get();
        FirebaseFixture.settle();

        assertEquals("25.1972,55.2744", text(page, R.id.tvLocation));
        assertEquals("The biggest mall I have seen", text(page, R.id.tvDescription));
        assertEquals("Asha Rao", text(page, R.id.userName));
        // Two pages for -post3.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("0", text(page, R.id.tvLikesCount));

        page.findViewById(R.id.ivLike).performClick();
        FirebaseFixture.settle();
        assertEquals("1", text(page, R.id.tvLikesCount));
        // The like icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.like_light, shadowOf(((android.widget.ImageView) page.findViewById(R.id.ivLike)).getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.ivComment).performClick();
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the same post key.
        assertEquals("-post3", comments.getStringExtra("postid"));
        page.findViewById(R.id.userName).performClick();
        assertEquals(UserProfile.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingPostOrAuthorLeavesTheRestAndAClosedPageStopsListening() throws Exception {
        FirebaseFixture.start(new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), "UTF-8"), "u1");
        PostDetailPage noPost = Robolectric.buildActivity(PostDetailPage.class,
                new Intent().putExtra("postid", "-gone").putExtra("userId", "u1")).setup().get();
        // Kept as a controller so the test can take the page through pause, stop and destroy
        // below.
        ActivityController<PostDetailPage> noAuthor = Robolectric.buildActivity(PostDetailPage.class,
                new Intent().putExtra("postid", "-post3").putExtra("userId", "gone")).setup();
        FirebaseFixture.settle();
        // The post "-gone" does not exist, but the author line is still filled from the userId
        // extra.
        assertEquals("Asha Rao", text(noPost, R.id.userName));
        // The author "gone" does not exist, but the post fields are still shown.
        assertEquals("25.1972,55.2744", text(noAuthor.get(), R.id.tvLocation));

        noAuthor.pause().stop().destroy();
        // A like written directly through DBReferences raises starCount for -post3 from 0 to 1 in
        // the database.
        DBReferences.onStarClicked(DBReferences.mFirebaseLikesDatabase.child("-post3"), "u1", "-post3");
        FirebaseFixture.settle();
        // The destroyed page still shows 0, so it no longer listens to the likes node.
        assertEquals("0", text(noAuthor.get(), R.id.tvLikesCount));
    }
}
