package traveldestination.evonative.com.traveldestination.Posts;

import com.google.firebase.database.Query;

import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;

/**
 * The feed tab of posts of category 3, hotels.
 */
public class HotelsPostsFragment extends PostsFragment {

    @Override
    protected Query getPostsQuery() {
        return DBReferences.mFirebaseInstance.getReference("3");
    }
}
