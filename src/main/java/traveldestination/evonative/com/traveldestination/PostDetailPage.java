/*
 * Shows a single post, identified by the "postid" and "userId" intent extras, with its image
 * pager, author header, date, location, description and live like and comment counts. onCreate
 * attaches two persistent listeners, on the post's likes node and comments-count node, and makes
 * two one-shot reads, of the post itself and of the user; the persistent listeners are stored in
 * fields so onDestroy can detach them. postUserId, postImages and the map and profile click
 * handlers are set only when the post read returns. onResume and onPause switch the whole Firebase
 * connection online and offline around this screen.
 */
package traveldestination.evonative.com.traveldestination;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import traveldestination.evonative.com.traveldestination.App.App;
import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.Helpers.Utility;
import traveldestination.evonative.com.traveldestination.Models.CommentsCount;
import traveldestination.evonative.com.traveldestination.Models.Like;
import traveldestination.evonative.com.traveldestination.Models.Post;
import traveldestination.evonative.com.traveldestination.Models.User;
import traveldestination.evonative.com.traveldestination.UserProfile.UserProfile;
import traveldestination.evonative.com.traveldestination.adapters.PostDetailPagerAdapter;
import traveldestination.evonative.com.traveldestination.background.ConnectivityReceiver;

public class PostDetailPage extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Post key from the "postid" extra; it names the child node read under the posts, likes and
     * comments-count references.
     */
    private String mPostkey;
    private ImageView ivComment;
    private ImageView ivLike;
    private ViewPager mViewPager;
    private PostDetailPagerAdapter postDetailPagerAdapter;
    TextView tvConnectionStatus;
    /**
     * Id from the "userId" extra; the author header is loaded by this id rather than by the post's
     * own userId, and it is forwarded to CommentsActivity.
     */
    private String mUserId;
    private List<String> postImages;
    private TextView tvCreatedAt;
    private TextView tvLocation;
    private TextView tvDescription;
    private CircularImageView ivUserPhoto;
    private TextView tvUserName;
    private TextView tvCommentsCount;
    private TextView tvLikesCount;
    private ImageView ivNavigateToMap;
    /**
     * Author id taken from the post read; it stays null until that read returns, so a like tapped
     * earlier passes null to onStarClicked.
     */
    private String postUserId;
    private AdView mAdView;
    public static final String PLACEMENT_ID = "postdetailpagefooter";
    View adContainer;
    CircleIndicator indicator;
    /**
     * Kept so that onDestroy can detach exactly the listener instances added in onCreate.
     */
    private ValueEventListener mLikesListener;
    private ValueEventListener mCommentsCountListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail_page);
        tvConnectionStatus = findViewById(R.id.tvConnectionStatus);

        adContainer = findViewById(R.id.ad_container);

        mViewPager = findViewById(R.id.pager);
        // Keeps up to three pages on each side of the visible one alive, so swiping back and forth
        // among a few images does not rebuild their pages.
        mViewPager.setOffscreenPageLimit(3);
        indicator = findViewById(R.id.indicator);
        ivUserPhoto = findViewById(R.id.ivUserPhoto);
        ivNavigateToMap = findViewById(R.id.goToGMaps);
        tvUserName = findViewById(R.id.userName);
        tvCreatedAt = findViewById(R.id.tvCreatedAt);
        tvLocation = findViewById(R.id.tvLocation);
        tvDescription = findViewById(R.id.tvDescription);
        ivLike = findViewById(R.id.ivLike);
        ivComment = findViewById(R.id.ivComment);
        tvLikesCount = findViewById(R.id.tvLikesCount);
        tvCommentsCount = findViewById(R.id.tvCommentsCount);

        mPostkey = getIntent().getStringExtra("postid");
        mUserId = getIntent().getStringExtra("userId");

        // The count label and the comment icon open the same screen with the same two extras.
        tvCommentsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostDetailPage.this, CommentsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("postid", mPostkey);
                intent.putExtra("userId", mUserId);
                startActivity(intent);

            }
        });

        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostDetailPage.this, CommentsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("postid", mPostkey);
                intent.putExtra("userId", mUserId);
                startActivity(intent);

            }
        });
        // Empty until the post read replaces it with the post's own image list.
        postImages = new ArrayList<>();

        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the post's likes node, the author id and the post key; this handler does
                // not touch the views itself, so any change it makes reaches the count and icon
                // through the likes listener below.
                DBReferences.onStarClicked(DBReferences.mFirebaseLikesDatabase.child(mPostkey), postUserId, mPostkey);
            }
        });


        // This listener stays attached until onDestroy and fires on every change, including the
        // user's own taps. A missing node means no likes yet, so it shows "0" and the outline
        // icon. The icon is highlighted only when the signed-in user's uid is a key in stars.
        mLikesListener = DBReferences.mFirebaseLikesDatabase.child(mPostkey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Like like = dataSnapshot.getValue(Like.class);
                if (like != null) {
                    tvLikesCount.setText(like.getStarCount() + "");
                    if (like.getStars().containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                        ivLike.setImageResource(R.drawable.like_light);
                    } else {
                        ivLike.setImageResource(R.drawable.like_line);
                    }
                } else {
                    tvLikesCount.setText("0");
                    ivLike.setImageResource(R.drawable.like_line);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // A missing node shows "0" with the outline icon; otherwise the number is shown and the
        // icon is highlighted only for a positive count, so a stored count of 3 gives "3" with
        // comment_light, while 0 gives "0" with comment_line.
        mCommentsCountListener = DBReferences.mFirebaseCommentsCountDatabase.child(mPostkey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                CommentsCount commentsCount = dataSnapshot.getValue(CommentsCount.class);
                if (commentsCount == null) {
                    ivComment.setImageResource(R.drawable.comment_line);
                    tvCommentsCount.setText("0");
                    return;
                }
                if (commentsCount.getCommentsCount() > 0) {
                    ivComment.setImageResource(R.drawable.comment_light);
                } else {
                    ivComment.setImageResource(R.drawable.comment_line);
                }
                tvCommentsCount.setText(commentsCount.getCommentsCount() + "");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Read once, so later edits to the post are not shown while the screen is open; the map
        // and profile click handlers are attached only inside this callback, so taps on them
        // before the data arrives do nothing.
        DBReferences.mFirebasePostsDatabase.child(mPostkey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final Post post = dataSnapshot.getValue(Post.class);
                // A deleted or missing post leaves the post's views as the layout has them.
                if (post == null) {
                    return;
                }
                postImages = post.getImages();
                postUserId = post.getUserId();

                try {
                    // On a ParseException the date view keeps its layout text and the rest of the
                    // post is still filled in.
                    tvCreatedAt.setText(Utility.getUTCtoLocal(post.getCreeatedAt()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvLocation.setText(post.getLocation());

                tvDescription.setText(post.getDescription());
                // The adapter is built only now because it needs the image list; registering the
                // indicator's observer keeps the dot count in step if the adapter later reports a
                // data change.
                postDetailPagerAdapter = new PostDetailPagerAdapter(PostDetailPage.this, postImages);
                mViewPager.setAdapter(postDetailPagerAdapter);
                indicator.setViewPager(mViewPager);
                postDetailPagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());


                ivNavigateToMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The location string is appended to the query as it is, without encoding.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?q=loc:" + post.getLocation()));
                        // Setting the component sends the intent straight to the Google Maps
                        // activity instead of offering a chooser.
                        intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                // The photo and the name both open UserProfile for the post's author.
                ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PostDetailPage.this, UserProfile.class);
                        intent.putExtra("userId", post.getUserId());
                        startActivity(intent);
                    }
                });
                tvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PostDetailPage.this, UserProfile.class);
                        intent.putExtra("userId", post.getUserId());
                        startActivity(intent);
                    }
                });


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Fills the author header once; a missing user leaves the name and photo as the layout has
        // them.
        DBReferences.mFirebaseUsersDatabase.child(mUserId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                if (user == null) {
                    return;
                }
                tvUserName.setText(user.getUserName());
                // plane_gif is shown as a thumbnail while the user's photo loads; the application
                // context ties the request to the application's lifecycle rather than this
                // activity's.
                Glide.with(getApplicationContext()).load(user.getUserPhoto())
                        .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.plane_gif))
                        .crossFade()
                        .into(ivUserPhoto);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when the screen goes away.
        Glide.get(this).clearMemory();
        // onPause has already taken the database offline. Doing it again here could disconnect a
        // screen that has resumed since, so onDestroy only stops this screen's listeners.
        DBReferences.mFirebaseLikesDatabase.child(mPostkey).removeEventListener(mLikesListener);
        DBReferences.mFirebaseCommentsCountDatabase.child(mPostkey).removeEventListener(mCommentsCountListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Makes this screen the receiver's current listener, replacing whichever screen set it
        // before, so status changes are shown here.
        App.getInstance().setConnectivityListener(this);
        Glide.get(this).clearMemory();
        // Reconnects the database that onPause took offline; the connection is shared, so this
        // affects every other screen as well.
        if (FirebaseDatabase.getInstance() != null) {
            FirebaseDatabase.getInstance().goOnline();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (FirebaseDatabase.getInstance() != null) {
            // Disconnects the shared database for the whole app while the screen is hidden; the
            // likes and comments listeners stay attached and receive updates again once onResume
            // goes online.
            FirebaseDatabase.getInstance().goOffline();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Shows connectivity changes, received while this screen is the registered listener, in
        // tvConnectionStatus.
        Utility.showConnectivityStatus(isConnected, tvConnectionStatus);
    }
}
