/*
 * Shows and adds the comments of one post, keyed by the "postid" extra, kept live from the
 * Firebase comments node under that key. onCreate wires the list to a CommentsAdapter and attaches
 * a value listener that rebuilds two parallel lists from every snapshot. The send button pushes a
 * new comment under the same post key and passes the post's count node to
 * DBReferences.commentAdded. onDestroy detaches the listener, so the lists stop changing once the
 * screen is gone.
 */
package traveldestination.evonative.com.traveldestination;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.Models.Comment;
import traveldestination.evonative.com.traveldestination.adapters.CommentsAdapter;

/**
 * Lists the comments of the post in the "postid" extra, oldest first, and adds new ones.
 */
public class CommentsActivity extends AppCompatActivity {

    /**
     * Firebase key of the post; every read, write and the listener removal use this same child
     * path.
     */
    private String mPostkey;
    private EditText etComment;
    /**
     * Parallel to commentKeys: index i of both lists describes the same database child.
     */
    private List<Comment> comments = new ArrayList<>();
    private List<String> commentKeys = new ArrayList<>();
    private ValueEventListener mCommentsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        mPostkey = getIntent().getStringExtra("postid");
        etComment = findViewById(R.id.etComment);
        ImageView ivSendComment = findViewById(R.id.ivSendComment);
        RecyclerView rvComments = findViewById(R.id.rvComments);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets these two list objects, so the listener refills them in place instead
        // of assigning new lists.
        final CommentsAdapter commentsAdapter = new CommentsAdapter(this, mPostkey, comments, commentKeys);
        rvComments.setAdapter(commentsAdapter);

        // Stays attached until onDestroy, so added and deleted comments redraw the whole list.
        mCommentsListener = DBReferences.mFirebaseCommentsDatabase.child(mPostkey).orderByChild("createdAt").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each event carries the post's full comment set, so clearing first keeps a
                // comment from appearing twice after a later change.
                comments.clear();
                commentKeys.clear();
                // Children come in the query's createdAt order, so a comment stored later but
                // stamped earlier still lands in time order.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    comments.add(ds.getValue(Comment.class));
                    commentKeys.add(ds.getKey());
                }
                commentsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        ivSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and only
                // the toast is shown.
                String text = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(CommentsActivity.this, R.string.comment_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comment carries the sender's uid and the send time in epoch milliseconds.
                Comment comment = new Comment(FirebaseAuth.getInstance().getCurrentUser().getUid(), text, System.currentTimeMillis());
                // push() makes a fresh child key, so two sends never overwrite each other.
                DBReferences.mFirebaseCommentsDatabase.child(mPostkey).push().setValue(comment);
                DBReferences.commentAdded(DBReferences.mFirebaseCommentsCountDatabase.child(mPostkey));
                // The field is cleared straight after the writes are issued, without waiting for
                // them to finish.
                etComment.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes mCommentsListener through a query with the same path and ordering it was added
        // with.
        DBReferences.mFirebaseCommentsDatabase.child(mPostkey).orderByChild("createdAt").removeEventListener(mCommentsListener);
    }
}
