package traveldestination.evonative.com.traveldestination.Models;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * One comment under comments/<postKey>: who wrote it, its text and its creation time in UTC
 * milliseconds.
 */
@IgnoreExtraProperties
public class Comment {

    private String userId;
    private String comment;
    private long createdAt;

    public Comment() {
        // Default constructor required for calls to DataSnapshot.getValue(Comment.class)
    }

    public Comment(String userId, String comment, long createdAt) {
        this.userId = userId;
        this.comment = comment;
        this.createdAt = createdAt;
    }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getComment() { return comment; }

    public void setComment(String comment) { this.comment = comment; }

    public long getCreatedAt() { return createdAt; }

    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
}
