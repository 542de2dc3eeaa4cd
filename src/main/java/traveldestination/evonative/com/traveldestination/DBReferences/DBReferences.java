/*
 * Keeps shared static handles to Firebase Realtime Database nodes and Storage folders, and runs
 * transactions that change like and comment counters. onStarClicked reads a Like at the given
 * reference and flips the signed-in user's entry in its stars map, adjusting starCount to match.
 * When a user stars someone else's post, it also writes a notification. commentAdded and
 * commentDeleted raise or lower a CommentsCount at the node they are given. Each transaction
 * leaves an absent node unchanged and only logs the outcome.
 */
package traveldestination.evonative.com.traveldestination.DBReferences;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import traveldestination.evonative.com.traveldestination.Constants.Constants;
import traveldestination.evonative.com.traveldestination.Models.CommentsCount;
import traveldestination.evonative.com.traveldestination.Models.Like;
import traveldestination.evonative.com.traveldestination.Models.NotificationModel;

public class DBReferences  {

    /**
     * Created once when the class loads. Every database reference and storage reference below
     * comes from these two instances, so all callers share them.
     */
    public static FirebaseDatabase mFirebaseInstance = FirebaseDatabase.getInstance();
    public static FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * Storage folders that hold post images and user images, separate from the database nodes.
     */
    public static StorageReference mPostsImagesStorage = storage.getReference("postsImages");
    public static StorageReference mUsersImagesStorage = storage.getReference("usersImages");

    // get reference to 'posts' node,
    public static DatabaseReference mFirebasePostsDatabase = mFirebaseInstance.getReference("posts");

    //get reference to 'userposts' node
    public static DatabaseReference mFirebaseUserPostsDatabase = mFirebaseInstance.getReference("userposts");

    // get reference to 'users' node,
    public static DatabaseReference mFirebaseUsersDatabase = mFirebaseInstance.getReference("users");

    // get reference to 'likes' node
    public static DatabaseReference mFirebaseLikesDatabase = mFirebaseInstance.getReference("likes");

    // get reference to 'comments' node
    public static DatabaseReference mFirebaseCommentsDatabase = mFirebaseInstance.getReference("comments");

    // get reference to 'commentsCount' node
    public static DatabaseReference mFirebaseCommentsCountDatabase = mFirebaseInstance.getReference("commentsCount");

    // get reference to 'notifications' node
    public static DatabaseReference mFirebaseNotificationsDatabase = mFirebaseInstance.getReference("notifications");



    /**
     * postRef must point at a node holding a Like. postUserId is the post owner's uid and postKey
     * is the post's key. Both are used only to build the notification.
     */
    public static void onStarClicked(final DatabaseReference postRef, final String postUserId, final String postKey) {
        postRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Firebase can run this handler more than once, first on a cached value that may
                // be missing and again whenever the server value differs. The code must therefore
                // be safe to repeat.
                Like like = mutableData.getValue(Like.class);
                // An absent node is committed unchanged. No Like is created here, so the node must
                // already exist for a star to count.
                if (like == null) {
                    return Transaction.success(mutableData);
                }

                // Needs a signed-in user, because getCurrentUser returns null otherwise and getUid
                // would throw. Example: starCount 3 with stars {a, b, c} and current user b gives
                // starCount 2 and stars {a, c}. The same data with user d gives starCount 4 and
                // d:true.
                if (like.stars.containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                    // Unlike the post and remove self from stars
                    like.starCount = like.starCount - 1;
                    like.stars.remove(FirebaseAuth.getInstance().getCurrentUser().getUid());
                } else {
                    // Star the post and add self to stars
                    like.starCount = like.starCount + 1;
                    like.stars.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), true);
                    // A user starring their own post gets no notification.
                    if(!postUserId.equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                        // Notify the post owner about the new like
                        NotificationModel notificationModel = new NotificationModel();
                        // Marks the notification as not yet handled, for whatever reads the
                        // notifications node.
                        notificationModel.setIsPending(1);
                        notificationModel.setNotificationMessage("You got a new like on your post.");
                        notificationModel.setNotificationType(Constants.NOTIFICATION_TYPE_LIKE);
                        notificationModel.setUserId(postUserId);
                        notificationModel.setPostKey(postKey);
                        notificationModel.setLikedBy(FirebaseAuth.getInstance().getCurrentUser().getUid());
                        // The key is the liker's uid followed by postKey, so each liker has one
                        // notification node per post. Starring again, or a retry of this handler,
                        // overwrites that node instead of adding another.
                        mFirebaseNotificationsDatabase.child(FirebaseAuth.getInstance().getCurrentUser().getUid() + postKey).setValue(notificationModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                task.isSuccessful();
                            }
                        });
                    }
                }

                // Set value and report transaction success
                mutableData.setValue(like);
                // Returning success with the changed data asks Firebase to commit it, compared
                // against the server value.
                return Transaction.success(mutableData);
            }

            // Logs the final snapshot whether or not the transaction committed or failed. The
            // error is not looked at.
            @Override
            public void onComplete(DatabaseError databaseError, boolean committed,
                                   DataSnapshot dataSnapshot) {
                // Transaction completed
                Log.d("Like likes", "postTransaction:onComplete:" + dataSnapshot);
            }
        });
    }



    /**
     * postRef must point at a node holding a CommentsCount. This method adds one to it atomically,
     * so concurrent comments are not lost.
     */
    public static void commentAdded(final DatabaseReference postRef) {
        postRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                CommentsCount commentsCount = mutableData.getValue(CommentsCount.class);
                // If no counter exists, nothing is written. The first comment therefore does not
                // create the counter.
                if (commentsCount == null) {
                    return Transaction.success(mutableData);
                }

                // Example: a stored count of 5 becomes 6.
                commentsCount.commentsCount = commentsCount.commentsCount + 1;


                // Set value and report transaction success
                mutableData.setValue(commentsCount);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed,
                                   DataSnapshot dataSnapshot) {
                // Transaction completed
                Log.d("Like likes", "postTransaction:onComplete:" + dataSnapshot);
            }
        });
    }




    /**
     * The reverse of commentAdded, applied to the same kind of CommentsCount node.
     */
    public static void commentDeleted(final DatabaseReference postRef) {
        postRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                CommentsCount commentsCount = mutableData.getValue(CommentsCount.class);
                if (commentsCount == null) {
                    return Transaction.success(mutableData);
                }

                // Example: 6 becomes 5. The value is not compared with zero before it is lowered.
                commentsCount.commentsCount = commentsCount.commentsCount - 1;


                // Set value and report transaction success
                mutableData.setValue(commentsCount);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed,
                                   DataSnapshot dataSnapshot) {
                // Transaction completed
                Log.d("Like likes", "postTransaction:onComplete:" + dataSnapshot);
            }
        });
    }


}
