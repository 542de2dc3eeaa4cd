/*
 * Loads the profile named by the "userId" extra with two one-time reads. The user record fills in
 * the name and photo. The user's posts node fills the list through UserProfileAdapter. Both
 * callbacks write into views found in onCreate. onDestroy clears the adapter so that its rows are
 * recycled.
 */
package traveldestination.evonative.com.traveldestination.UserProfile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.Models.Post;
import traveldestination.evonative.com.traveldestination.Models.User;
import traveldestination.evonative.com.traveldestination.R;
import traveldestination.evonative.com.traveldestination.adapters.UserProfileAdapter;

/**
 * Shows the photo, name and posts of the user in the "userId" extra.
 */
public class UserProfile extends AppCompatActivity {

    private CircularImageView ivUserPhoto;
    private TextView tvUserName;
    private RecyclerView rvUserPosts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ivUserPhoto = findViewById(R.id.ivProfilePhoto);
        tvUserName = findViewById(R.id.tvProfileName);
        rvUserPosts = findViewById(R.id.rvUserPosts);
        rvUserPosts.setLayoutManager(new LinearLayoutManager(this));
        // Both reads below are keyed by this uid, such as the signed-in uid that MainActivity's
        // profile item passes.
        String userId = getIntent().getStringExtra("userId");

        DBReferences.mFirebaseUsersDatabase.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                // A uid with no users record leaves the name and photo as the layout has them.
                if (user == null) {
                    return;
                }
                tvUserName.setText(user.getUserName());
                // Glide gets the application context rather than this activity. The plane
                // animation shows as a thumbnail until the photo loads, then crossfades to it.
                Glide.with(getApplicationContext()).load(user.getUserPhoto())
                        .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.plane_gif))
                        .crossFade()
                        .into(ivUserPhoto);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Read once: UserProfileAdapter removes a deleted post from its own lists.
        DBReferences.mFirebaseUserPostsDatabase.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Post> posts = new ArrayList<>();
                List<String> keys = new ArrayList<>();
                // The reference is read without ordering, so Firebase returns children by key, and
                // push keys put them oldest first. posts and keys are filled in step, so index i
                // of each belongs to the same post.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    posts.add(ds.getValue(Post.class));
                    keys.add(ds.getKey());
                }
                // The adapter is set only inside this callback, so the list stays empty until the
                // posts arrive.
                rvUserPosts.setAdapter(new UserProfileAdapter(UserProfile.this, posts, keys));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling the rows takes their database listeners off.
        rvUserPosts.setAdapter(null);
    }
}
