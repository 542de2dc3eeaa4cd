/*
 * Runs the new-post flow in two stages. A camera fragment collects photos and hands them to
 * onPicturesTaken, which removes the camera, shows the form and fills in the location from
 * TrackGPS. Posting checks for photos and a location, reserves a push key, and uploads the photos
 * one at a time. The post is written once every download URL is in hand. The key names both the
 * storage folder and every database node the post is written to.
 */
package traveldestination.evonative.com.traveldestination.activities;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import traveldestination.evonative.com.traveldestination.DBReferences.DBReferences;
import traveldestination.evonative.com.traveldestination.Models.CommentsCount;
import traveldestination.evonative.com.traveldestination.Models.Like;
import traveldestination.evonative.com.traveldestination.Models.Post;
import traveldestination.evonative.com.traveldestination.R;
import traveldestination.evonative.com.traveldestination.background.TrackGPS;

/**
 * The new-post screen: a camera fragment takes the photos, then a form writes the post with them.
 */
public class AddPostActivity extends AppCompatActivity implements BaseCameraFragment.OnPicturesTakenListener {

    // The photos the camera handed over
    List<File> pictures = new ArrayList<>();
    /**
     * Download URLs, appended in upload order; writePost builds the post from this list.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * The push key reserved in post(). It is used for the storage folder and each database path.
     */
    private String key;
    private TrackGPS gps;
    private EditText etLocation;
    private EditText etDescription;
    private Spinner spCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        etLocation = (EditText) findViewById(R.id.etLocation);
        etDescription = (EditText) findViewById(R.id.etDescription);
        spCategory = (Spinner) findViewById(R.id.spCategory);
        findViewById(R.id.btnPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post();
            }
        });
        // camera2 needs API 21; below it the old camera API serves
        if (savedInstanceState == null) {
            // Adding the fragment only when there is no saved state stops a recreated activity
            // from placing a second camera fragment beside the one the fragment manager restores.
            getSupportFragmentManager().beginTransaction().add(R.id.cameraContainer,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new Camera2Fragment() : new CameraFragment()).commit();
        }
    }

    @Override
    public void onPicturesTaken(ArrayList<File> pictures) {
        // The list can be empty when the user finishes without keeping a photo, and post() then
        // refuses to continue.
        this.pictures = pictures;
        // Removing the fragment closes the camera
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.cameraContainer)).commit();
        findViewById(R.id.formLayout).setVisibility(View.VISIBLE);
        // gps is created here, not in onCreate, so it stays null until the photos arrive.
        // fillLocation depends on it.
        gps = new TrackGPS(this);
        fillLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This matches TrackGPS's request code, so answering the location permission dialog
        // retries the fill.
        if (requestCode == TrackGPS.REQUEST_LOCATION) {
            fillLocation();
        }
    }

    private void fillLocation() {
        // With no location available, the field is left for the user to type, and post() will not
        // continue while it is blank.
        if (gps.canGetLocation()) {
            // The text has the form "lat,lng", for example 48.85,2.35.
            etLocation.setText(gps.getLatitude() + "," + gps.getLongitude());
        }
    }

    private void post() {
        // Photos are checked first, so the location error appears only once photos exist.
        if (pictures.isEmpty()) {
            Toast.makeText(this, R.string.camera_no_photo, Toast.LENGTH_SHORT).show();
        } else if (etLocation.getText().toString().trim().isEmpty()) {
            etLocation.setError(getString(R.string.camera_no_location));
        } else {
            // push() creates the key locally without writing anything. The key names the storage
            // folder and all five database writes in writePost.
            key = DBReferences.mFirebasePostsDatabase.push().getKey();
            upload(0);
        }
    }

    /**
     * Uploads the photos one after another, so their URLs keep the order they were taken in, and
     * writes the post after the last.
     */
    private void upload(final int index) {
        // This is reached after the last upload. For example, with 3 photos the chain uploads
        // indexes 0, 1 and 2, and index 3 writes the post.
        if (index == pictures.size()) {
            writePost();
            return;
        }
        File picture = pictures.get(index);
        DBReferences.mPostsImagesStorage.child(key).child(picture.getName()).putFile(Uri.fromFile(picture)).addOnSuccessListener(new OnSuccessListener<StorageReference>() {
            @Override
            public void onSuccess(StorageReference storageReference) {
                storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        urls.add(uri.toString());
                        upload(index + 1);
                    }
                });
            }
        });
    }

    /**
     * Writes the post under posts, the user's posts and its category's node, and starts its likes
     * and comments count at zero, which starring and commenting need to find.
     */
    private void writePost() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The categories are numbered from 1 in the spinner's order
        int category = spCategory.getSelectedItemPosition() + 1;
        long now = System.currentTimeMillis();
        // The post carries both now and -now. Ordering by the negated time puts later posts first:
        // a post at 1000 ms gets -1000 and sorts before one at 900 ms, which gets -900.
        Map<String, Object> postValues = new Post(uid, etLocation.getText().toString().trim(),
                etDescription.getText().toString(), urls, now, -now, category).toMap();
        // The same map is written three times: to all posts, to the user's posts under their uid,
        // and to the category node that the feed tabs read.
        DBReferences.mFirebasePostsDatabase.child(key).setValue(postValues);
        DBReferences.mFirebaseUserPostsDatabase.child(uid).child(key).setValue(postValues);
        // For example, category 2 is written under node "2", which the sightseeing tab reads.
        DBReferences.mFirebaseInstance.getReference("" + category).child(key).setValue(postValues);
        // A new Like starts with starCount 0 and an empty stars map.
        DBReferences.mFirebaseLikesDatabase.child(key).setValue(new Like());
        DBReferences.mFirebaseCommentsCountDatabase.child(key).setValue(new CommentsCount(0));
        // finish() runs right after the writes are issued and does not wait for them to complete.
        finish();
    }
}
