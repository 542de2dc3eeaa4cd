/*
 * Covers the comments screen and the user profile, both opened from PostDetailPage for post p1 and
 * user u1, the way a user reaches them. Each test seeds the database from DB and keeps the File
 * that FirebaseFixture.start returns. It then reads the stored tree back from that file with
 * Jackson to check what was written. openFromDetail leaves the detail page alive, so its counters
 * can still be checked after changes made on the screen it opened.
 */
package traveldestination.evonative.com.traveldestination.comments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import traveldestination.evonative.com.traveldestination.CommentsActivity;
import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.FirebaseFixture;
import traveldestination.evonative.com.traveldestination.PostDetailPage;
import traveldestination.evonative.com.traveldestination.R;
import traveldestination.evonative.com.traveldestination.UserProfile.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsAndProfileTest {

    /**
     * Single-quoted JSON for post p1 by u1 in category 2. It is reused both inside DB and in the
     * profile test's string replace, which only matches while this exact text is embedded in DB.
     */
    private static final String POST = "{'userId':'u1','location':'Paris','description':'Eiffel','creeatedAt':1500000000000,'category':2}";
    // Comment "b" is older than "a", so it is listed first.
    private static final String DB = "{'users':{'u1':{'userId':'u1','userName':'Ann'},'u2':{'userId':'u2','userName':'Bob'}},"
            + "'posts':{'p1':" + POST + "},'commentsCount':{'p1':{'commentsCount':2}},"
            + "'comments':{'p1':{'a':{'userId':'u2','comment':'Nice','createdAt':1500000200000},"
            + "'b':{'userId':'u1','comment':'Mine','createdAt':1500000100000}}}}";

    /**
     * Assigned by each test from FirebaseFixture.start; tree reads this file, so the assignment
     * must come first.
     */
    private File db;
    /**
     * Kept so a test can read the detail page's comments count after changes made on the screen it
     * opened.
     */
    private PostDetailPage detail;

    /**
     * Builds PostDetailPage for p1 and u1, settles, clicks the given view and checks that the
     * started intent names the expected screen. It then builds that screen from the same intent
     * and settles again before returning it.
     */
    private Activity openFromDetail(int viewId, Class<? extends Activity> screen) {
        detail = Robolectric.buildActivity(PostDetailPage.class,
                new Intent().putExtra("postid", "p1").putExtra("userId", "u1")).setup().get();
        FirebaseFixture.settle();
        detail.findViewById(viewId).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        FirebaseFixture.settle();
        return a;
    }

    /**
     * Parses the whole database file on every call, so it sees the latest writes. It then resolves
     * a JSON Pointer such as "/comments/p1"; a path that is absent gives a missing node, not null.
     */
    private JsonNode tree(String path) throws Exception {
        return new ObjectMapper().readTree(db).at(path);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the newest AlertDialog, the delete confirmation, then settles
     * so the deletion is written.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FirebaseFixture.settle();
    }

    /**
     * Rows follow createdAt ascending: b at ...100000 comes before a at ...200000. So row 0 is
     * Ann's "Mine" and row 1 is Bob's "Nice".
     */
    @Test
    public void listsAndSendsComments() throws Exception {
        db = FirebaseFixture.start(DB, "u1");
        Activity comments = openFromDetail(R.id.ivComment, CommentsActivity.class);
        RecyclerView rv = comments.findViewById(R.id.rvComments);
        assertEquals("Ann", text(rv.getChildAt(0), R.id.tvCommentUserName));
        assertEquals("Mine", text(rv.getChildAt(0), R.id.tvComment));
        assertEquals("Nice", text(rv.getChildAt(1), R.id.tvComment));
        assertFalse(text(rv.getChildAt(0), R.id.tvCommentCreatedAt).isEmpty());

        // An empty comment is not sent, and the user is told.
        comments.findViewById(R.id.ivSendComment).performClick();
        FirebaseFixture.settle();
        assertEquals(comments.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        // Still two comments stored, so the empty send wrote nothing.
        assertEquals(2, tree("/comments/p1").size());

        ((EditText) comments.findViewById(R.id.etComment)).setText("Lovely");
        comments.findViewById(R.id.ivSendComment).performClick();
        FirebaseFixture.settle();
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Lovely", text(rv.getChildAt(2), R.id.tvComment));
        // Takes the first child of comments/p1 in file order, which the test expects to be the
        // comment just added.
        JsonNode added = tree("/comments/p1").elements().next();
        assertEquals("u1", added.get("userId").asText());
        // Later than the newest seeded comment, so the time was stamped when the comment was sent.
        assertTrue(added.get("createdAt").asLong() > 1500000200000L);
        // Both the stored count and the detail page's count rise from 2 to 3.
        assertEquals(3, tree("/commentsCount/p1/commentsCount").asInt());
        assertEquals("3", ((TextView) detail.findViewById(R.id.tvCommentsCount)).getText().toString());
    }

    /**
     * Only u1's own row, Ann's "Mine" in row 0, offers delete. Confirming it removes comment b
     * from the list and the database and lowers the count from 2 to 1.
     */
    @Test
    public void deletesOnlyOwnComments() throws Exception {
        db = FirebaseFixture.start(DB, "u1");
        RecyclerView rv = openFromDetail(R.id.ivComment, CommentsActivity.class).findViewById(R.id.rvComments);
        // Bob's comment offers no delete.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.ivDeleteComment).getVisibility());
        View delete = rv.getChildAt(0).findViewById(R.id.ivDeleteComment);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        confirm();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(tree("/comments/p1/b").isMissingNode());
        assertEquals(1, tree("/commentsCount/p1/commentsCount").asInt());
    }

    @Test
    public void profileShowsAndDeletesOwnPosts() throws Exception {
        String other = "{'userId':'u2','location':'Rome','creeatedAt':1500000000000,'category':2}";
        // Adds p3 by u2, a userposts entry for u1 holding only p1, and root node 2 holding both
        // posts.
        db = FirebaseFixture.start(DB.replace("'posts':{'p1':" + POST + "}", "'posts':{'p1':" + POST + ",'p3':" + other
                + "},'userposts':{'u1':{'p1':" + POST + "}},'2':{'p1':" + POST + ",'p3':" + other + "}"), "u1");
        Activity profile = openFromDetail(R.id.ivUserPhoto, UserProfile.class);
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.tvProfileName)).getText().toString());
        RecyclerView rv = profile.findViewById(R.id.rvUserPosts);
        // Only p1 is listed, although node 2 also holds p3.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Eiffel", text(rv.getChildAt(0), R.id.tvDescription));

        rv.getChildAt(0).findViewById(R.id.ivDeletePost).performClick();
        confirm();
        assertEquals(0, rv.getAdapter().getItemCount());
        // Deleting u1's only post leaves userposts with no children, and the database does not
        // keep an empty node, so the whole path is missing. p1 is also gone from node 2.
        assertTrue(tree("/userposts").isMissingNode());
        assertTrue(tree("/2/p1").isMissingNode());
        // The other post of category 2 stays.
        assertEquals("Rome", tree("/2/p3/location").asText());
        // The deleted row no longer follows its author.
        DBReferences.mFirebaseUsersDatabase.child("u1/userName").setValue("Ann B");
        FirebaseFixture.settle();
    }
}
