/*
 * Fills each comment row with its text, its creation time in local time, and its author's name,
 * read once from the users node. A delete icon shows only on the signed-in user's own comments;
 * confirming removes comments/<postKey>/<key> and hands the post's count node to
 * DBReferences.commentDeleted. The adapter never changes its own lists, so the row is removed from
 * view only when the owner of the lists updates them.
 */
package traveldestination.evonative.com.traveldestination.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.util.List;

import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.Helpers.Utility;
import traveldestination.evonative.com.traveldestination.Models.Comment;
import traveldestination.evonative.com.traveldestination.Models.User;
import traveldestination.evonative.com.traveldestination.R;

/**
 * Shows the comments of one post. comments and commentKeys are parallel lists, like the post
 * adapters' lists.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    /**
     * Used only to build the delete confirmation dialog.
     */
    private Context context;
    /**
     * Keys both the comment's path and the post's count node.
     */
    private String postKey;
    private List<Comment> comments;
    private List<String> commentKeys;

    /**
     * The lists are kept as given, not copied, so the owner's later changes show after it notifies
     * the adapter.
     */
    public CommentsAdapter(Context context, String postKey, List<Comment> comments, List<String> commentKeys) {
        this.context = context;
        this.postKey = postKey;
        this.comments = comments;
        this.commentKeys = commentKeys;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Comment comment = comments.get(position);

        // The author's name is read once from users/<uid>.
        DBReferences.mFirebaseUsersDatabase.child(comment.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When no user node exists, the name view is left as it was.
                User user = dataSnapshot.getValue(User.class);
                if (user != null) {
                    viewHolder.tvUserName.setText(user.getUserName());
                }
            }

            // A cancelled read is ignored.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        viewHolder.tvComment.setText(comment.getComment());
        try {
            // createdAt is stored as a UTC string; if it cannot be parsed the date view keeps its
            // earlier text.
            viewHolder.tvCreatedAt.setText(Utility.getUTCtoLocal(comment.getCreatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the signed-in user's own comments can be deleted.
        if (comment.getUserId().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
            viewHolder.ivDeleteComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivDeleteComment.setVisibility(View.GONE);
        }

        // The listener is set on every bind, visible or not, and captures the position of this
        // bind.
        viewHolder.ivDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.comment_delete_confirm);
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The screen's comments listener redraws the list once the removal arrives.
                        DBReferences.mFirebaseCommentsDatabase.child(postKey).child(commentKeys.get(position)).removeValue();
                        // Adjusting the count is left to DBReferences.commentDeleted.
                        DBReferences.commentDeleted(DBReferences.mFirebaseCommentsCountDatabase.child(postKey));
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                // Cancelable, so tapping outside the dialog changes nothing.
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from comments alone; commentKeys must be at least as long for the delete
        // lookup.
        return comments.size();
    }

    /**
     * Finds the row's views once per inflated row, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName, tvComment, tvCreatedAt;
        private ImageView ivDeleteComment;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tvCommentUserName);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
            tvCreatedAt = (TextView) itemView.findViewById(R.id.tvCommentCreatedAt);
            ivDeleteComment = (ImageView) itemView.findViewById(R.id.ivDeleteComment);
        }
    }
}
