/*
 * Binds a list of posts and a parallel list of their database keys to feed rows, one row per post.
 * Each bind fills the row's texts and photos from the Post and sets tap handlers that open the
 * profile, detail, comments, map or share screens, or delete the post. Each bind also subscribes
 * the row's holder to three realtime queries: the author's user record, the post's likes and its
 * comments count. The holder records every listener it adds, so the next bind and onViewRecycled
 * can take them off before other data arrives. Both lists are read by the same position, so they
 * must stay index-aligned, and deletion removes one index from each.
 */
package traveldestination.evonative.com.traveldestination.adapters;

import android.content.ComponentName;
import android.content.Context;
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
import traveldestination.evonative.com.traveldestination.UserProfile.UserProfile;
import traveldestination.evonative.com.traveldestination.background.TrackGPS;

/**
 * Handlers made in onBindViewHolder keep the position they were bound with and read post and
 * postKeys through it when tapped, so the lists must still hold that row at that index when the
 * tap comes.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private TrackGPS gps;
    /**
     * Highest position setAnimation has animated so far; starting at -1 lets position 0 animate
     * first.
     */
    private int lastPosition = -1;
    private static final int FADE_DURATION = 1000;
    private int shift = 0;
    /**
     * postKeys.get(i) is the database key of post.get(i); every lookup by position reads both
     * lists at the same index.
     */
    private List<Post> post;
    private List<String> postKeys;
    private Context context;
    MainActivity activity = new MainActivity();

    /**
     * The lists are kept by reference, not copied, so a caller's later edits show up after a
     * notify call.
     */
    public DataAdapter(Context context, List<Post> post, List<String> postKeys) {
        this.post = post;
        this.context = context;
        this.postKeys = postKeys;
    }

    /**
     * The current lists are emptied before the fields switch to the given ones, so a caller still
     * holding the old lists sees them empty; a full refresh follows.
     */
    public void setItems(List<Post> post, List<String> postKeys) {
        this.post.clear();
        this.postKeys.clear();
        this.post = post;
        this.postKeys = postKeys;

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A rebound holder first drops the database listeners of its last bind.
        viewHolder.removeListeners();

        // Looks up the author by the userId child, not by node key. Every matching record writes
        // the name and photo in turn, so with duplicate users the last one read wins. The plane
        // animation shows as a placeholder while the photo loads, and nothing loads when context
        // is null.
        viewHolder.listen(DBReferences.mFirebaseUsersDatabase.orderByChild("userId").equalTo(post.get(position).getUserId()), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Log.v(post.get(position).getUserId() + "ListsitsisistsAdapter", "" + ds.getKey());
                    User user = ds.getValue(User.class);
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

        // Only the post's author sees the delete icon. A signed-in user is needed here, because
        // getCurrentUser() is dereferenced directly.
        if (post.get(position).getUserId().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
            viewHolder.ivDeletePost.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivDeletePost.setVisibility(View.GONE);
        }

        viewHolder.ivDeletePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to delete this post?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Each removal is sent without waiting for its result, and the row
                                // leaves the list right after. A failed write therefore does not
                                // keep the row.
                                DBReferences.mFirebasePostsDatabase.child(postKeys.get(position)).removeValue();
                                DBReferences.mFirebaseUserPostsDatabase.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(postKeys.get(position)).removeValue();
                                // The post's category string names a top-level node; string
                                // concatenation turns a null category into the node name "null".
                                DBReferences.mFirebaseInstance.getReference("" + post.get(position).getCategory()).child(postKeys.get(position)).removeValue();
                                DBReferences.mFirebaseCommentsDatabase.child(postKeys.get(position)).removeValue();
                                DBReferences.mFirebaseLikesDatabase.child(postKeys.get(position)).removeValue();
                                DBReferences.mFirebaseCommentsCountDatabase.child(postKeys.get(position)).removeValue();

                                /*Delete images from storage*/
                                DBReferences.mPostsImagesStorage.child(postKeys.get(position)).delete();
                                // Both lists drop the same index so they stay aligned. The rows
                                // below are rebound too, as their handlers hold their old
                                // positions.
                                post.remove(position);
                                postKeys.remove(position);
                                notifyItemRemoved(position);
                                // Example: with 5 posts, deleting index 1 leaves 4, so this
                                // rebinds the 3 rows at indices 1 to 3 with their new positions.
                                notifyItemRangeChanged(position, post.size() - position);
                                dialog.cancel();
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();

                alert.show();
            }
        });

        viewHolder.tvUserName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, UserProfile.class);
                // The profile screen gets only the author's userId; the same intent is sent from
                // the photo tap below.
                i.putExtra("userId", post.get(position).getUserId());
                context.startActivity(i);
            }
        });


        viewHolder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, UserProfile.class);
                i.putExtra("userId", post.get(position).getUserId());
                context.startActivity(i);
            }
        });

        /**Clear the images container on every bind*/
        viewHolder.imagesContainer.removeAllViews();

        // The shown location text is also the map query built in the ivGoToGMaps handler.
        viewHolder.tvLocation.setText(post.get(position).getLocation());
        viewHolder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Location, description and photo taps all open the detail page with the same
                // postid and userId extras.
                Intent i = new Intent(context, PostDetailPage.class);
                // To pass any data to next activity
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("postid", postKeys.get(position));
                i.putExtra("userId", post.get(position).getUserId());
                // start your next activity
                context.startActivity(i);
            }
        });
        try {
            // The stored time is converted from UTC to local time. On a ParseException the stack
            // trace is printed and the text keeps whatever it held before.
            viewHolder.tvCreatedAt.setText(Utility.getUTCtoLocal(post.get(position).getCreeatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.tvDescription.setText(post.get(position).getDescription());

        viewHolder.tvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, PostDetailPage.class);
                // To pass any data to next activity
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("postid", postKeys.get(position));
                i.putExtra("userId", post.get(position).getUserId());
                // start your next activity
                context.startActivity(i);
            }
        });



        // The count text and the comment icon both open the comments screen with the same extras.
        viewHolder.tvCommentsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, CommentsActivity.class);
                // To pass any data to next activity
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("postid", postKeys.get(position));
                i.putExtra("userId", post.get(position).getUserId());
                // start your next activity
                context.startActivity(i);
            }
        });

        viewHolder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, CommentsActivity.class);
                // To pass any data to next activity
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("postid", postKeys.get(position));
                i.putExtra("userId", post.get(position).getUserId());
                // start your next activity
                context.startActivity(i);
            }
        });

        viewHolder.ivGoToGMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map query is built from the location text shown in tvLocation, not from the
                // Post. The intent is pinned to the Google Maps component, so startActivity throws
                // ActivityNotFoundException where that app is absent.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:" + viewHolder.tvLocation.getText().toString()));
                intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole row layout is handed over for sharing, not just the post's data.
                Utility.sharePost(context, viewHolder.mRootLayout);
            }
        });


        // The container was emptied above, so this adds exactly one view per non-empty image URL
        // of this post.
        for (int i = 0; i < post.get(position).getImages().size(); i++) {

            if (!TextUtils.isEmpty(post.get(position).getImages().get(i))) {
                // add image view dynamically
                ImageView ivPostPhoto = new ImageView(context);

                // CENTER_CROP fills each frame and trims whatever overflows it.
                ivPostPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (context != null) {
                    Glide.with(context.getApplicationContext())
                            .load(post.get(position).getImages().get(i))
                            .thumbnail(Glide.with(context.getApplicationContext()).load(R.drawable.plane_gif))
                            .crossFade()
                            .dontAnimate()
                            .into(ivPostPhoto);
                    System.gc();
                }
                LinearLayout.LayoutParams params;
                // The size test counts every entry, empty ones included. Example: for ["", "url"]
                // the size is 2, so the one real photo gets a 100dp square rather than full width.
                if (post.get(position).getImages().size() == 1) {
                    params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Utility.convertDpToPixel(100));
                } else {
                    params = new LinearLayout.LayoutParams(
                            Utility.convertDpToPixel(100), Utility.convertDpToPixel(100));

                }
                // setMargins takes pixels, so the 30 is not scaled by screen density, unlike the
                // dp sizes above.
                params.setMargins(30, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                ivPostPhoto.setLayoutParams(params);

                ivPostPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, PostDetailPage.class);
                        // To pass any data to next activity
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("postid", postKeys.get(position));
                        i.putExtra("userId", post.get(position).getUserId());
                        // start your next activity
                        context.startActivity(i);
                    }
                });

                viewHolder.imagesContainer.addView(ivPostPhoto);
            } else {
                // An empty URL adds no view and leaves no gap in the row.
                continue;
            }

        }


        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the post's likes node, its author id and its key; the likes listener
                // below redraws the count and icon after the change is written.
                DBReferences.onStarClicked(DBReferences.mFirebaseLikesDatabase.child(postKeys.get(position)), post.get(position).getUserId(), postKeys.get(position));
            }
        });

        // If postKeys has no entry at this position, the catch below skips both counter listeners
        // and the row keeps its previous counts.
        try {
            viewHolder.listen(DBReferences.mFirebaseLikesDatabase.child(postKeys.get(position)), new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // With no likes node yet, the count text and icon keep what the layout or the
                    // last bind set.
                    if (dataSnapshot.exists()) {
                        try {
                            Like like = dataSnapshot.getValue(Like.class);
                            viewHolder.tvLikesCounts.setText("" + like.getStarCount());
                            // The filled icon shows when the signed-in uid is a key in stars. A
                            // null stars map or an unreadable value is logged, leaving the row
                            // unchanged.
                            if (like.getStars().containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                                viewHolder.ivLike.setImageResource(R.drawable.like_light);
                            } else {
                                viewHolder.ivLike.setImageResource(R.drawable.like_line);
                            }
                        } catch (Exception e) {
                            Log.e("Like likes", "Unreadable likes of " + dataSnapshot.getKey(), e);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            viewHolder.listen(DBReferences.mFirebaseCommentsCountDatabase.child(postKeys.get(position)), new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A missing node leaves the count untouched. An unreadable value is dropped
                    // without any log, unlike the likes listener.
                    if (dataSnapshot.exists()) {
                        try {
                            CommentsCount commentsCount = dataSnapshot.getValue(CommentsCount.class);
                            // Example: a count of 0 shows the outline icon with text "0", and a
                            // count of 3 shows the filled icon.
                            if (commentsCount.getCommentsCount() > 0) {
                                viewHolder.ivComment.setImageResource(R.drawable.comment_light);
                            } else {
                                viewHolder.ivComment.setImageResource(R.drawable.comment_line);
                            }
                            viewHolder.tvCommentsCount.setText("" + commentsCount.getCommentsCount());
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }catch (IndexOutOfBoundsException e){

        }


    }

    @Override
    public int getItemCount() {
        // The row count comes from post alone; postKeys is assumed to be the same length.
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

    /**
     * Scales the view from nothing to full size around its centre, but only for positions past the
     * highest animated so far, so scrolling back up does not animate again.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(new Random().nextInt(501));//to make duration random number between [0,501)

            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same index it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row's views, looked up once, and the database listeners added by the last bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLocation;
        private TextView tvDescription;
        private TextView tvUserName;
        private LinearLayout imagesContainer;
        private CircularImageView ivUserPhoto;
        private ImageView ivDeletePost;
        private ImageView ivGoToGMaps;
        private TextView tvCreatedAt;
        private LinearLayout mRootLayout;
        private ImageView ivLike;
        private ImageView ivShare;
        private TextView tvLikesCounts;
        private ImageView ivComment;
        private TextView tvCommentsCount;
        private RideRequestButton travelWithUber;
        // The database listeners of the last bind, each with the query it was added to.
        private final Map<ValueEventListener, Query> listeners = new HashMap<>();

        /**
         * Each id must exist in row_layout; a missing one leaves its field null and the bind that
         * uses it throws.
         */
        public ViewHolder(View view) {
            super(view);

            tvLocation = (TextView) view.findViewById(R.id.tv_android);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            tvUserName = (TextView) view.findViewById(R.id.userName);
            imagesContainer = (LinearLayout) view.findViewById(R.id.imagesContainer);
            ivUserPhoto = (CircularImageView) view.findViewById(R.id.ivUserPhoto);
            ivDeletePost = (ImageView) view.findViewById(R.id.ivDeletePost);
            ivGoToGMaps = (ImageView) view.findViewById(R.id.goToGMaps);
            tvCreatedAt = (TextView) view.findViewById(R.id.tvCreatedAt);
            mRootLayout = (LinearLayout) view.findViewById(R.id.mRootLayout);
            ivLike = (ImageView) view.findViewById(R.id.ivLike);
            ivShare = (ImageView) view.findViewById(R.id.ivShare);
            tvLikesCounts = (TextView) view.findViewById(R.id.tvLikesCount);
            ivComment = (ImageView) view.findViewById(R.id.ivComment);
            tvCommentsCount = (TextView) view.findViewById(R.id.tvCommentsCount);
            travelWithUber = (RideRequestButton) view.findViewById(R.id.travelWithUber);


        }

        /**
         * Stops any animation running on the row's root view, such as the scale started by
         * setAnimation.
         */
        public void clearAnimation() {
            mRootLayout.clearAnimation();
        }

        /**
         * Adds the listener to the query and keeps both, so that removeListeners can take it off.
         */
        void listen(Query query, ValueEventListener listener) {
            // The pair is recorded before the listener is added, so removeListeners can find every
            // listener that has started.
            listeners.put(listener, query);
            query.addValueEventListener(listener);
        }

        /**
         * Each listener is taken off the query it was added to; on a holder that was never bound
         * the map is empty and nothing happens.
         */
        void removeListeners() {
            for (Map.Entry<ValueEventListener, Query> entry : listeners.entrySet()) {
                entry.getValue().removeEventListener(entry.getKey());
            }
            // Emptying the map keeps the next call from removing listeners that are already gone.
            listeners.clear();
        }
    }
}
