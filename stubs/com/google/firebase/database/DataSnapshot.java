// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A copy of the data at a location, taken when the snapshot was built. */
public class DataSnapshot {

    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    /** The value converted to the given type (beans by getters/setters and public fields), or null when absent. */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : Tree.MAPPER.convertValue(value, type);
    }

    /** The plain tree: Map, List, String, Long, Double, Boolean or null. */
    public Object getValue() {
        return value;
    }

    /** Child snapshots in key order, or ordered by the query's child (ties by key). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : Tree.children(value).entrySet()) {
            list.add(new DataSnapshot(e.getKey(), e.getValue(), null));
        }
        if (orderBy != null) {
            String[] segs = Tree.split(orderBy);
            list.sort((a, b) -> {
                int c = Tree.compareValues(Tree.get(a.value, segs), Tree.get(b.value, segs));
                return c != 0 ? c : Tree.KEY_ORDER.compare(a.key, b.key);
            });
        }
        return list;
    }

    public long getChildrenCount() {
        return Tree.children(value).size();
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
