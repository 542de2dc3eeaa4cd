/*
 * Binds a list of posts into rows, each showing the author's name and photo, creation time,
 * location, description, images, like count and comment count. Each row also wires actions:
 * delete, open the detail page, open comments, open Maps, share and like. Author, like and comment
 * data arrive through live database listeners that each holder records with listen and drops with
 * removeListeners on every rebind and on recycle, so a reused row stops getting an old post's
 * updates. The post and postKeys lists are parallel and indexed by adapter position; deleting a
 * post removes the same index from both.
 */
package traveldestination.evonative.com.traveldestination.adapters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.uber.sdk.android.rides.RideRequestButton;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import traveldestination.evonative.com.traveldestination.CommentsActivity;
import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.Helpers.Utility;
import traveldestination.evonative.com.traveldestination.MainActivity;
import traveldestination.evonative.com.traveldestination.Models.CommentsCount;
import traveldestination.evonative.com.traveldestination.Models.Like;
import traveldestination.evonative.com.traveldestination.Models.Post;
import traveldestination.evonative.com.traveldestination.Models.User;
import traveldestination.evonative.com.traveldestination.PostDetailPage;
import traveldestination.evonative.com.traveldestination.R;
import traveldestination.evonative.com.traveldestination.background.TrackGPS;

public class UserProfileAdapter extends RecyclerView.Adapter<UserProfileAdapter.ViewHolder> {

    /**
     * Highest position animated so far; it starts at -1, so the row at position 0 animates on its
     * first bind.
     */
    private int lastPosition = -1;
    private static final int FADE_DURATION = 1000;
    private Activity context;
    MainActivity activity = new MainActivity();
    private TrackGPS gps;

    /**
     * The two lists must be the same size, with postKeys.get(i) being the database key of
     * post.get(i). The adapter keeps these same list objects and removes entries from them on
     * delete, so the caller's lists shrink too.
     */
    public UserProfileAdapter(Activity context, List<Post> post, List<String> postKeys) {
        this.post = post;
        this.context = context;
        this.postKeys = postKeys;
    }

    private List<Post> post;
    private List<String> postKeys;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A rebound holder first drops the database listeners of its last bind.
        viewHolder.removeListeners();

        // Looks up the author by the userId field. Each matching child overwrites the name and
        // photo, so when several users match, the last one read is what stays on screen.
        viewHolder.listen(DBReferences.mFirebaseUsersDatabase.orderByChild("userId").equalTo(post.get(position).getUserId()), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot userDataSnapshot : dataSnapshot.getChildren()) {
                    Log.v(post.get(position).getUserId() + "ListsitsisistsAdapter", "" + userDataSnapshot.getKey());
                    User user = userDataSnapshot.getValue(User.class);
                    viewHolder.tvUserName.setText(user.getUserName());
                    if (context != null) {
                        Glide.with(context.getApplicationContext())
                                .load(user.getUserPhoto())
                                .thumbnail(Glide.with(context.getApplicationContext()).load(R.drawable.plane_gif))
                                .crossFade()
                                .dontAnimate()
                                .into(viewHolder.ivUserPhoto);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.v("Listsitsisists", "" + databaseError);
            }
        });

        // The delete icon shows only on posts by the signed-in user. There must be a current user
        // here, or getUid is called on null.
        if (post.get(position).getUserId().equals(FirebaseAuth.getInstance().getCurrentUser().getUid()))
        {
            viewHolder.ivDeletePost.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.ivDeletePost.setVisibility(View.GONE);
        }

        viewHolder.ivDeletePost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder confirmAlertDialog = new AlertDialog.Builder(context);
                confirmAlertDialog.setMessage("Are you sure you want to delete this post?")
                        .setCancelable(true)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // Removes every database node keyed by this post: the post itself, the
                            // entry under the current user's posts, the entry under the node named
                            // by its category, and its comments, likes and comment count. None of
                            // these removals is awaited before the local lists change.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                /* deleting a post */
                                DBReferences.mFirebasePostsDatabase.child(postKeys.get(position)).removeValue();
                                /* deleting a post */
                                DBReferences.mFirebaseUserPostsDatabase.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(postKeys.get(position)).removeValue();
                                /* deleting post from category */
                                DBReferences.mFirebaseInstance.getReference("" + post.get(position).getCategory()).child(postKeys.get(position)).removeValue();
                                /* deleting comments from post */
                                DBReferences.mFirebaseCommentsDatabase.child(postKeys.get(position)).removeValue();
                                /* deleting likes from post */
                                DBReferences.mFirebaseLikesDatabase.child(postKeys.get(position)).removeValue();
                                /* deleting comments count from post */
                                DBReferences.mFirebaseCommentsCountDatabase.child(postKeys.get(position)).removeValue();
                                // Deletes the stored image found at the path named by the post
                                // key.
                                DBReferences.mPostsImagesStorage.child(postKeys.get(position)).delete();

                                // Both lists drop the same index so they stay parallel; the
                                // position used is the one captured when this row was bound.
                                post.remove(position);
                                postKeys.remove(position);

                                // A full refresh rebinds the visible rows, so their click handlers
                                // capture positions that match the shortened lists.
                                UserProfileAdapter.this.notifyDataSetChanged();

                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = confirmAlertDialog.create();
                alert.show();


            }
        });

        // Images from the previous bind are cleared first, because the loop below only appends.
        viewHolder.imagesContainer.removeAllViews();
        viewHolder.tvLocation.setText(post.get(position).getLocation());
        // The location and description text both open the detail page with the post key and the
        // author's id.
        viewHolder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostDetailPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("postid", postKeys.get(position));
                intent.putExtra("userId", post.get(position).getUserId());
                context.startActivity(intent);
            }
        });
        // If the timestamp fails to parse, the trace is printed and tvCreatedAt keeps whatever
        // text it already had.
        try {
            viewHolder.tvCreatedAt.setText(Utility.getUTCtoLocal(post.get(position).getCreeatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.tvDescription.setText(post.get(position).getDescription());

        viewHolder.tvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostDetailPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("postid", postKeys.get(position));
                intent.putExtra("userId", post.get(position).getUserId());
                context.startActivity(intent);
            }
        });

        // The comment count and the comment icon both open the comments screen for this post.
        viewHolder.tvCommentsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("postid", postKeys.get(position));
                intent.putExtra("userId", post.get(position).getUserId());
                context.startActivity(intent);
            }
        });


        viewHolder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("postid", postKeys.get(position));
                intent.putExtra("userId", post.get(position).getUserId());
                context.startActivity(intent);
            }
        });

        viewHolder.ivGoToGMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps is searched with the location text currently shown. The explicit component
                // targets the Google Maps app, so startActivity throws ActivityNotFoundException
                // when that app is absent.
                Intent gmmIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:" + viewHolder.tvLocation.getText().toString()));
                gmmIntent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                gmmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(gmmIntent);
            }
        });

        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.sharePost(context, viewHolder.mRootLayout);
            }
        });

        // One ImageView is created per non-empty image URL; empty entries are skipped.
        for (int i = 0; i < post.get(position).getImages().size(); i++) {

            if (!TextUtils.isEmpty(post.get(position).getImages().get(i))) {


                final ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (context != null) {
                    Glide.with(context.getApplicationContext())
                            .load(post.get(position).getImages().get(i))
                            .thumbnail(Glide.with(context).load(R.drawable.plane_gif))
                            .crossFade()
                            .dontAnimate()
                            .into(imageView);
                    System.gc();
                }
                LinearLayout.LayoutParams params;
                // The size choice counts every entry, empty ones included. For example, one image
                // fills the row width at 100 dp tall, while three images become three 100×100 dp
                // squares side by side.
                if (post.get(position).getImages().size() == 1) {
                    params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    Utility.convertDpToPixel(100));
                } else {
                    params =
                            new LinearLayout.LayoutParams(Utility.convertDpToPixel(100),
                                    Utility.convertDpToPixel(100));
                }
                // The left margin is 30 raw pixels, unlike the sizes above, which are converted
                // from dp.
                params.setMargins(30, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostDetailPage.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("postid", postKeys.get(position));
                        intent.putExtra("userId", post.get(position).getUserId());
                        context.startActivity(intent);
                    }
                });
                viewHolder.imagesContainer.addView(imageView);
            }
        }

        setAnimation(viewHolder.itemView, position);

        // The click only writes through onStarClicked; the icon and count change later, when the
        // likes listener below fires.
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBReferences.onStarClicked(DBReferences.mFirebaseLikesDatabase.child(postKeys.get(position)), post.get(position).getUserId(), postKeys.get(position));
            }
        });

        // Shows the star count and a filled icon when the current user's uid is a key of the stars
        // map. When the likes node does not exist, the count and icon keep their earlier state.
        viewHolder.listen(DBReferences.mFirebaseLikesDatabase.child(postKeys.get(position)), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Like like = dataSnapshot.getValue(Like.class);

                    /*updating the likes count*/
                    viewHolder.tvLikesCounts.setText("" + like.getStarCount());

                    /*updating like or unlike*/
                    if (like.getStars().containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                        viewHolder.ivLike.setImageResource(R.drawable.like_light);
                    } else {
                        viewHolder.ivLike.setImageResource(R.drawable.like_line);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Shows the comment count, with a filled icon above zero and an outlined one at zero; a
        // missing node leaves both unchanged.
        viewHolder.listen(DBReferences.mFirebaseCommentsCountDatabase.child(postKeys.get(position)), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    CommentsCount count = dataSnapshot.getValue(CommentsCount.class);

                    if (count.getCommentsCount() > 0) {
                        viewHolder.ivComment.setImageResource(R.drawable.comment_light);
                    } else {
                        viewHolder.ivComment.setImageResource(R.drawable.comment_line);
                    }
                    viewHolder.tvCommentsCount.setText("" + count.getCommentsCount());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the post list, which shrinks on delete.
        return post.size();
    }

    /**
     * A holder that leaves the list drops its database listeners, so they stop updating its views.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.removeListeners();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout imagesContainer, mRootLayout;
        private TextView tvLocation, tvDescription, tvUserName, tvCreatedAt;
        private CircularImageView ivUserPhoto;
        private ImageView ivDeletePost, ivGoToGMaps, ivLike, ivShare, ivComment;
        private RideRequestButton travelWithUber;
        private TextView tvLikesCounts, tvCommentsCount;
        // The database listeners of the last bind, each with the query it was added to.
        private final Map<ValueEventListener, Query> listeners = new HashMap<>();

        public ViewHolder(View itemView) {
            super(itemView);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_android);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvUserName = (TextView) itemView.findViewById(R.id.userName);
            imagesContainer = (LinearLayout) itemView.findViewById(R.id.imagesContainer);
            ivUserPhoto = (CircularImageView) itemView.findViewById(R.id.ivUserPhoto);
            ivDeletePost = (ImageView) itemView.findViewById(R.id.ivDeletePost);
            ivGoToGMaps = (ImageView) itemView.findViewById(R.id.goToGMaps);
            tvCreatedAt = (TextView) itemView.findViewById(R.id.tvCreatedAt);
            mRootLayout = (LinearLayout) itemView.findViewById(R.id.mRootLayout);
            ivLike = (ImageView) itemView.findViewById(R.id.ivLike);
            tvLikesCounts = (TextView) itemView.findViewById(R.id.tvLikesCount);
            ivComment = (ImageView) itemView.findViewById(R.id.ivComment);
            ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
            tvCommentsCount = (TextView) itemView.findViewById(R.id.tvCommentsCount);
            travelWithUber = (RideRequestButton) itemView.findViewById(R.id.travelWithUber);

        }

        public void clearAnimation() {
            mRootLayout.clearAnimation();
        }

        /**
         * Adds the listener to the query and keeps both, so that removeListeners can take it off.
         */
        void listen(Query query, ValueEventListener listener) {
            // The map is keyed by listener, and each bind creates new listener objects, so every
            // registration is kept until removeListeners runs.
            listeners.put(listener, query);
            query.addValueEventListener(listener);
        }

        /**
         * Each listener is detached from the query it was added to, and the map is then cleared,
         * so a second call does nothing.
         */
        void removeListeners() {
            for (Map.Entry<ValueEventListener, Query> entry : listeners.entrySet()) {
                entry.getValue().removeEventListener(entry.getKey());
            }
            listeners.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView reuses a holder only within its
        // type. A holder made for position 5 is therefore rebound only to position 5.
        return position;
    }

    /**
     * Here is the key method to apply the animation
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Scales the row from zero to full size about its centre.
            ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The duration is random, from 0 to 500 ms inclusive, so rows appear at staggered
            // speeds.
            anim.setDuration(new Random().nextInt(501));
            viewToAnimate.startAnimation(anim);
            // For example, binding positions 0, 1 and 2 animates each one and leaves lastPosition
            // at 2. Scrolling back to 1 does not animate it again, because 1 is not greater than
            // 2.
            lastPosition = position;
        }
    }

}
