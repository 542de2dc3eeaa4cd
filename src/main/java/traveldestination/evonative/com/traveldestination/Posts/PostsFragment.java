package traveldestination.evonative.com.traveldestination.Posts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import traveldestination.evonative.com.traveldestination.Models.Post;
import traveldestination.evonative.com.traveldestination.R;
import traveldestination.evonative.com.traveldestination.adapters.DataAdapter;

/**
 * One tab of the feed: the posts that getPostsQuery() returns, newest first, kept live while the
 * tab's view exists.
 */
public abstract class PostsFragment extends Fragment {

    private DataAdapter mAdapter;
    private Query mPostsQuery;
    private ValueEventListener mPostsListener;

    protected abstract Query getPostsQuery();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_posts, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DataAdapter(getActivity(), new ArrayList<Post>(), new ArrayList<String>());
        recyclerView.setAdapter(mAdapter);

        // invertedTS is minus the creation time, so ordering by it puts the newest post first.
        mPostsQuery = getPostsQuery().orderByChild("invertedTS");
        mPostsListener = mPostsQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Post> posts = new ArrayList<>();
                List<String> postKeys = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    posts.add(postSnapshot.getValue(Post.class));
                    postKeys.add(postSnapshot.getKey());
                }
                // setItems clears the lists it holds, so it is always handed new ones.
                mAdapter.setItems(posts, postKeys);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.v("PostsFragment", "" + databaseError);
            }
        });
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPostsQuery.removeEventListener(mPostsListener);
        // Recycling the rows takes their database listeners off too.
        ((RecyclerView) getView()).setAdapter(null);
    }
}
