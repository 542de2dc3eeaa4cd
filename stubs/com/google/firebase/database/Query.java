// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.database;

import java.util.Map;

/** A location, optionally ordered by a child and filtered to children whose ordered child equals a value. */
public class Query {

    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final boolean filtered;
    private final Object equalValue;

    Query(FirebaseDatabase db, String path, String orderBy, boolean filtered, Object equalValue) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, filtered, equalValue);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, true, value);
    }

    public Query equalTo(double value) {
        return new Query(db, path, orderBy, true, value);
    }

    public Query equalTo(boolean value) {
        return new Query(db, path, orderBy, true, value);
    }

    /** Calls the listener with the current value and again after every change at, above or under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.runOnMain(() -> listener.onDataChange(snapshot()));
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(path, listener);
    }

    /** The last path segment, or null for the root. */
    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The current data at this path with the query's filter applied. */
    DataSnapshot snapshot() {
        Object value = db.read(path);
        if (filtered) {
            Map<String, Object> children = Tree.children(value);
            String[] by = Tree.split(orderBy == null ? "" : orderBy);
            children.values().removeIf(child -> Tree.compareValues(Tree.get(child, by), equalValue) != 0);
            value = children.isEmpty() ? null : children;
        }
        return new DataSnapshot(key(), value, orderBy);
    }
}
