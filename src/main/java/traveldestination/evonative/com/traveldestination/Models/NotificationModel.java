/*
 * Holds one notification record as private fields, each with a getter and setter, in the bean
 * shape Firebase Realtime Database maps. Firebase takes property names from the accessors, so the
 * stored keys are names like likedBy and isPending rather than the m-prefixed field names.
 */
package traveldestination.evonative.com.traveldestination.Models;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Keys in stored data that match no property are skipped instead of failing the mapping.
 */
@IgnoreExtraProperties
public class NotificationModel {

    private String mLikedBy;
    private String mPostKey;
    private String mUserId;
    /**
     * mNotificationType and mIsPending are ints, so a record read without those keys leaves them
     * at 0.
     */
    private int mNotificationType;
    private String mNotificationMessage;
    private int mIsPending;

    public String getLikedBy() {
        return mLikedBy;
    }

    public void setLikedBy(String mLikedBy) {
        this.mLikedBy = mLikedBy;
    }

    public String getPostKey() {
        return mPostKey;
    }

    public void setPostKey(String mPostKey) {
        this.mPostKey = mPostKey;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public int getNotificationType() {
        return mNotificationType;
    }

    public void setNotificationType(int mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    public String getNotificationMessage() {
        return mNotificationMessage;
    }

    public void setNotificationMessage(String mNotificationMessage) {
        this.mNotificationMessage = mNotificationMessage;
    }

    public int getIsPending() {
        return mIsPending;
    }

    public void setIsPending(int mIsPending) {
        this.mIsPending = mIsPending;
    }
}
