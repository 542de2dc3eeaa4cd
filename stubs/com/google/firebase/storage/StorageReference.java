// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/** A path in storage, backed by a file (or folder) under FirebaseStorage's base folder. Tasks complete at once. */
public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = String.join("/", Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new));
    }

    public StorageReference child(String path) {
        return new StorageReference(this.path + "/" + path);
    }

    /** The path from the storage root, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    private File file() {
        return new File(FirebaseStorage.baseDir(), path);
    }

    /** Copies the file a file: URI points to into place; the task's result is this reference. */
    public Task<StorageReference> putFile(Uri uri) {
        TaskCompletionSource<StorageReference> source = new TaskCompletionSource<>();
        try {
            if (!"file".equals(uri.getScheme())) throw new IOException("Not a file: URI: " + uri);
            File target = file();
            target.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(this);
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** The stored file's file: URI; fails when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File f = file();
        if (f.isFile()) {
            source.setResult(Uri.fromFile(f));
        } else {
            source.setException(new FileNotFoundException("No object at " + getPath()));
        }
        return source.getTask();
    }

    /** Deletes the file, or the whole folder, at this path; fails when nothing is there. */
    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        File f = file();
        if (f.exists()) {
            deleteTree(f);
            source.setResult(null);
        } else {
            source.setException(new FileNotFoundException("No object at " + getPath()));
        }
        return source.getTask();
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteTree(c);
        }
        f.delete();
    }
}
