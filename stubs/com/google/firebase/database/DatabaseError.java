// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.database;

/** An error reported to listeners; the local database itself never fails. */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
