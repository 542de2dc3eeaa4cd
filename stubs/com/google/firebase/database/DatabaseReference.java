// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.Random;

/** A location in the database tree. */
public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static final int[] lastRandom = new int[12];
    private static long lastTime;

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, false, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, Tree.join(this.path, path));
    }

    /** A child with a new unique key; keys made later sort after earlier ones as strings. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    /**
     * 8 characters of milliseconds then 12 random characters, all from an alphabet in ASCII order.
     * Within one millisecond (or if the clock goes back) the random part of the previous key is
     * incremented instead, so keys keep rising.
     */
    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now > lastTime) {
            lastTime = now;
            for (int i = 0; i < lastRandom.length; i++) lastRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = lastRandom.length - 1;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        char[] key = new char[20];
        long t = lastTime;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < lastRandom.length; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    /** Stores the value (a bean, map, list or primitive) here; null deletes. The task is already complete. */
    public Task<Void> setValue(Object value) {
        db.write(path, Tree.toTree(value));
        return done();
    }

    public Task<Void> removeValue() {
        db.write(path, null);
        return done();
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /**
     * Runs doTransaction at once on the current value and commits the value of the MutableData it
     * returns, both under the database's lock so that no other write falls between them. A value
     * the handler writes here by other means is overwritten by that commit.
     * onComplete(null, true, snapshot) follows on the main thread.
     */
    public void runTransaction(Transaction.Handler handler) {
        synchronized (db) {
            Transaction.Result result = handler.doTransaction(new MutableData(db.read(path)));
            if (result != null) {
                db.write(path, result.data.value);
            }
        }
        FirebaseDatabase.runOnMain(() -> handler.onComplete(null, true, snapshot()));
    }

    public void keepSynced(boolean keepSynced) {
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return key();
    }
}
