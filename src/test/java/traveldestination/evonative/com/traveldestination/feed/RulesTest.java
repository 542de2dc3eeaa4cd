/*
 * Checks the rules the feed relies on: how likes toggle and send notifications, how comment counts
 * change, the pager's tab order, and how stored UTC times become local text. The like and count
 * tests start from DATA and call DBReferences helpers directly, then settle and read the stored
 * paths back. The last two tests use no database.
 */
package traveldestination.evonative.com.traveldestination.feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Map;
import java.util.TimeZone;

import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.FirebaseFixture;
import traveldestination.evonative.com.traveldestination.Helpers.Utility;
import traveldestination.evonative.com.traveldestination.Posts.AllPostsFragment;
import traveldestination.evonative.com.traveldestination.Posts.HotelsPostsFragment;
import traveldestination.evonative.com.traveldestination.Posts.RandomPostsFragment;
import traveldestination.evonative.com.traveldestination.Posts.ShopsandMallsPostsFragment;
import traveldestination.evonative.com.traveldestination.Posts.SightSeeingsPostsFragment;
import traveldestination.evonative.com.traveldestination.adapters.PagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules that the feed's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Post "own" starts with one like, from u2, and "other" starts with none. Only "own" has a
     * commentsCount node, so a count update on an absent node can be tested.
     */
    private static final String DATA = "{'likes': {'own': {'starCount': 1, 'stars': {'u2': true}}, 'other': {'starCount': 0}},"
            + " 'commentsCount': {'own': {'commentsCount': 2}}}";

    private static Object value(String path) {
        return FirebaseFixture.value(path);
    }

    @Test
    public void starOnOwnPostTogglesWithoutNotification() throws Exception {
        FirebaseFixture.start(DATA, "u1");
        // The arguments are the post's likes reference, the post owner's id and the post key; here
        // the liker, u1, owns the post. starCount goes from 1 to 2 and stars/u1 is set to true.
        DBReferences.onStarClicked(DBReferences.mFirebaseLikesDatabase.child("own"), "u1", "own");
        FirebaseFixture.settle();
        assertEquals(2L, ((Map<?, ?>) value("likes/own")).get("starCount"));
        assertEquals(true, value("likes/own/stars/u1"));
        // No notification is written when the liker owns the post.
        assertNull(value("notifications"));

        // A second click by the same user undoes the first: the count goes back from 2 to 1 and
        // stars/u1 is removed.
        DBReferences.onStarClicked(DBReferences.mFirebaseLikesDatabase.child("own"), "u1", "own");
        FirebaseFixture.settle();
        assertEquals(1L, ((Map<?, ?>) value("likes/own")).get("starCount"));
        assertNull(value("likes/own/stars/u1"));
    }

    @Test
    public void starOnOthersPostNotifiesItsOwner() throws Exception {
        FirebaseFixture.start(DATA, "u1");
        DBReferences.onStarClicked(DBReferences.mFirebaseLikesDatabase.child("other"), "u2", "other");
        FirebaseFixture.settle();
        // The notification key joins the liker's id and the post key: "u1" + "other" gives
        // "u1other". userId holds the owner and likedBy holds the liker.
        Map<?, ?> notification = (Map<?, ?>) value("notifications/u1other");
        assertEquals("u2", notification.get("userId"));
        assertEquals("u1", notification.get("likedBy"));
        // isPending is stored as the number 1 and read back as a Long.
        assertEquals(1L, notification.get("isPending"));
    }

    @Test
    public void commentsCountRisesFallsAndLeavesAnAbsentNode() throws Exception {
        FirebaseFixture.start(DATA, "u1");
        DBReferences.commentAdded(DBReferences.mFirebaseCommentsCountDatabase.child("own"));
        DBReferences.commentAdded(DBReferences.mFirebaseCommentsCountDatabase.child("own"));
        DBReferences.commentDeleted(DBReferences.mFirebaseCommentsCountDatabase.child("own"));
        DBReferences.commentAdded(DBReferences.mFirebaseCommentsCountDatabase.child("absent"));
        FirebaseFixture.settle();
        // Two adds and one delete take "own" from 2 to 3.
        assertEquals(3L, value("commentsCount/own/commentsCount"));
        // Adding on "absent" creates nothing, so only a counter that already exists is changed.
        assertNull(value("commentsCount/absent"));
    }

    @Test
    public void pagerAdapterKeepsTheTabOrder() {
        // Only getItem is called, so a null fragment manager is enough. Positions 0 to 4 map to
        // the five tab fragments in the order the feed shows them.
        PagerAdapter adapter = new PagerAdapter(null, 5);
        Class<?>[] tabs = {AllPostsFragment.class, RandomPostsFragment.class, SightSeeingsPostsFragment.class,
                HotelsPostsFragment.class, ShopsandMallsPostsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], adapter.getItem(i).getClass());
        }
    }

    @Test
    public void utcTimeIsShownInLocalTime() throws ParseException {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30, so epoch 0 is shown as 05:30 AM on 01 Jan 1970. The previous
        // default zone is restored in finally so later tests are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("01 Jan 1970, 05:30 AM", Utility.getUTCtoLocal(0L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
