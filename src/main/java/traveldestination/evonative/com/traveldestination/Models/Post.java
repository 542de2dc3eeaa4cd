/*
 * Represents a post record for Firebase Realtime Database: DataSnapshot.getValue fills it through
 * the no-arg constructor and setters, and toMap produces the key-value form for writes. The map
 * keys match the property names the getters expose, including the spelling creeatedAt, so reads
 * and writes use the same keys. invertedTS is carried next to creeatedAt but only stored here,
 * never computed.
 */
package traveldestination.evonative.com.traveldestination.Models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class Post {


    private String userId;
    private String location;
    private long creeatedAt;
    private String description;
    /**
     * Starts as an empty list so a default-constructed post returns a list from getImages, though
     * the constructor and setImages store whatever list they receive, null included.
     */
    List<String> images = new ArrayList<>();
    private long invertedTS;
    private int category;

    public Post() {
        // Default constructor required for calls to DataSnapshot.getValue(Post.class)
    }

    public Post(String userId, String location, String description, List<String> images, long creeatedAt, long invertedTS, int category) {
        this.location = location;
        // The caller's list is stored by reference, so later changes to it show through this post
        // and through toMap.
        this.images = images;
        this.description = description;
        this.creeatedAt = creeatedAt;
        this.userId = userId;
        this.category = category;
        this.invertedTS = invertedTS;

    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("userId", userId);
        result.put("location", location);
        result.put("description", description);
        // The long and int fields are boxed into the map as Long and Integer values.
        result.put("creeatedAt", creeatedAt);
        result.put("invertedTS", invertedTS);
        result.put("images", images);
        result.put("category", category);
        return result;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }


    public long getInvertedTS() { return invertedTS; }

    public void setInvertedTS(long invertedTS) { this.invertedTS = invertedTS; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }


    public long getCreeatedAt() {
        return creeatedAt;
    }

    public void setCreeatedAt(long creeatedAt) {
        this.creeatedAt = creeatedAt;
    }

    public String getLocation() { return location ;}

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
