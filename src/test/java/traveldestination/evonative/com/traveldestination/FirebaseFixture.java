package traveldestination.evonative.com.traveldestination;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: gives the stand-in database of stubs/ a fresh tree and signs a user in.
 */
public class FirebaseFixture {

    /**
     * json may quote with ' for readability. uid null signs nobody in.
     */
    public static File start(String json, String uid) throws IOException {
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
        if (uid == null) {
            System.clearProperty("firebase.auth.uid");
        } else {
            System.setProperty("firebase.auth.uid", uid);
        }
        FirebaseDatabase.getInstance();
        return file;
    }

    /**
     * Runs the main looper until the database callbacks and Glide's loads have settled.
     */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The plain value (maps, lists, strings, numbers, booleans) stored at path, null when absent.
     */
    public static Object value(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        settle();
        return value[0];
    }
}
