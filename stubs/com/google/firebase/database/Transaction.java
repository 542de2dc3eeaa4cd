// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.database;

/** Transaction handler and result types for DatabaseReference.runTransaction. */
public class Transaction {

    private Transaction() {
    }

    public static Result success(MutableData data) {
        return new Result(data);
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }
}
