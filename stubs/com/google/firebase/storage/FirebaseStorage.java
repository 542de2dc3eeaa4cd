// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * File storage kept on the local disk: objects live under the folder named by the system property
 * firebase.storage.dir (read at each call), or else under a temporary folder created once.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private static File tempDir;

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(path);
    }

    static synchronized File baseDir() {
        String dir = System.getProperty("firebase.storage.dir");
        if (dir != null) return new File(dir);
        if (tempDir == null) {
            try {
                tempDir = Files.createTempDirectory("firebase-storage").toFile();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return tempDir;
    }
}
