package traveldestination.evonative.com.traveldestination.Models;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * A record of the users node. userId repeats the node's key, so that it can be queried with
 * orderByChild("userId").
 */
@IgnoreExtraProperties
public class User {

    private String userId;
    private String userName;
    private String userPhoto;

    public User() {
        // Default constructor required for calls to DataSnapshot.getValue(User.class)
    }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }

    public String getUserPhoto() { return userPhoto; }

    public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
}
