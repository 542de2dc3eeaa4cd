/*
 * Feeds the all-posts tab from the root posts reference, which PostsFragment orders by invertedTS.
 */
package traveldestination.evonative.com.traveldestination.Posts;

import com.google.firebase.database.Query;

import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;

/**
 * The feed tab of all posts.
 */
public class AllPostsFragment extends PostsFragment {

    @Override
    protected Query getPostsQuery() {
        return DBReferences.mFirebasePostsDatabase;
    }
}
