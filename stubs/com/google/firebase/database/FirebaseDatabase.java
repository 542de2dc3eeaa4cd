// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The database itself: one in-memory tree plus the registered value listeners.
 *
 * <p>When the system property {@code firebase.database.file} names a JSON file, the tree is read
 * from it at first use and written back after each change, so the data outlives a run. The
 * property is checked again by {@link #getInstance()} and by every read or write: when its value
 * differs from the one last loaded, the tree is reloaded from the newly named file (or starts
 * empty when the property is unset or the file is missing) and all registered listeners are
 * dropped. Tests get a clean tree this way by setting the property to a fresh path (or clearing
 * it). The singleton object itself never changes, so DatabaseReferences held in static fields
 * keep working against the reloaded data.
 *
 * <p>Listener callbacks are posted to the Android main looper and never run inside the call that
 * caused them. There is no remote copy, so persistence, keepSynced and online state are no-ops.
 */
public class FirebaseDatabase {

    static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final List<Registration> listeners = new CopyOnWriteArrayList<>();
    private Object root;
    private boolean loaded;
    private String loadedFrom;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        INSTANCE.sync();
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Tree.join("", path));
    }

    public void setPersistenceEnabled(boolean enabled) {
    }

    public void goOnline() {
    }

    public void goOffline() {
    }

    /** Reloads the tree when the file property changed since the last load (see class comment). */
    private synchronized void sync() {
        String file = System.getProperty(FILE_PROPERTY);
        if (loaded && Objects.equals(file, loadedFrom)) return;
        loaded = true;
        loadedFrom = file;
        root = null;
        listeners.clear();
        if (file != null && new File(file).isFile()) {
            try {
                root = Tree.fromJson(Tree.MAPPER.readTree(new File(file)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** A deep copy of the value at path, or null when absent. */
    synchronized Object read(String path) {
        sync();
        return Tree.copy(Tree.get(root, Tree.split(path)));
    }

    /** Stores an already converted tree value (null deletes) and notifies related listeners. */
    void write(String path, Object value) {
        synchronized (this) {
            sync();
            root = Tree.put(root, Tree.split(path), 0, value);
            if (loadedFrom != null) {
                try {
                    Tree.MAPPER.writerWithDefaultPrettyPrinter().writeValue(new File(loadedFrom),
                            root == null ? Collections.emptyMap() : root);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        for (Registration r : listeners) {
            if (Tree.related(r.query.path, path)) deliver(r);
        }
    }

    void addListener(Query query, ValueEventListener listener) {
        sync();
        Registration r = new Registration(query, listener);
        listeners.add(r);
        deliver(r);
    }

    void removeListener(String path, ValueEventListener listener) {
        listeners.removeIf(r -> r.listener == listener && r.query.path.equals(path));
    }

    /** Posts one onDataChange for r; skipped if r was removed meanwhile. */
    private void deliver(final Registration r) {
        runOnMain(() -> {
            DataSnapshot snapshot = r.query.snapshot(); // builds first: a reload may drop r
            if (listeners.contains(r)) r.listener.onDataChange(snapshot);
        });
    }

    static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
