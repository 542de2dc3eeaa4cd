package traveldestination.evonative.com.traveldestination.Models;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * The likes node of one post: how many users starred it, and the uids that did.
 */
@IgnoreExtraProperties
public class Like {

    public int starCount;
    public Map<String, Boolean> stars = new HashMap<>();

    public Like() {
        // Default constructor required for calls to DataSnapshot.getValue(Like.class)
    }

    public int getStarCount() {
        return starCount;
    }

    public Map<String, Boolean> getStars() {
        return stars;
    }
}
