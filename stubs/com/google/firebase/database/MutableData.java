// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.database;

/** The value a transaction works on. */
public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return value == null ? null : Tree.MAPPER.convertValue(value, type);
    }

    public void setValue(Object value) {
        this.value = Tree.toTree(value);
    }
}
