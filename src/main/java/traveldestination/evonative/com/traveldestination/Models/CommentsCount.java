package traveldestination.evonative.com.traveldestination.Models;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * The commentsCount node of one post.
 */
@IgnoreExtraProperties
public class CommentsCount {

    public int commentsCount;

    public CommentsCount() {
        // Default constructor required for calls to DataSnapshot.getValue(CommentsCount.class)
    }

    public CommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }
}
