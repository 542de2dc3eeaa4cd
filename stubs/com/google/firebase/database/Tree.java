// Stand-in for the Firebase SDK, written for this project: a local replacement, not the real SDK.
package com.google.firebase.database;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers for the database tree. A node is null (absent), a TreeMap in key order, an ArrayList,
 * a String, a Long, a Double or a Boolean. Empty maps and lists are never stored.
 */
final class Tree {

    /** Maps beans by their getters and public fields, skipping @Exclude members and unknown keys. */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.PUBLIC_ONLY)
            .setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
                @Override
                public boolean hasIgnoreMarker(AnnotatedMember m) {
                    return m.hasAnnotation(Exclude.class) || super.hasIgnoreMarker(m);
                }
            });

    /** Firebase key order: keys that are 32-bit integers first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private static Long asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? n : null;
    }

    /** Turns any value (bean, map, list, boxed primitive) into a tree node. */
    static Object toTree(Object value) {
        return value == null ? null : fromJson(MAPPER.valueToTree(value));
    }

    static Object fromJson(JsonNode n) {
        if (n == null || n.isNull() || n.isMissingNode()) return null;
        if (n.isObject()) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Iterator<Map.Entry<String, JsonNode>> it = n.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                Object v = fromJson(e.getValue());
                if (v != null) map.put(e.getKey(), v);
            }
            return map.isEmpty() ? null : map;
        }
        if (n.isArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonNode e : n) list.add(fromJson(e));
            return list.isEmpty() ? null : list;
        }
        if (n.isIntegralNumber()) return n.longValue();
        if (n.isNumber()) {
            // Whole numbers come back as Long, as Firebase does.
            double d = n.doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e18 ? (Object) (long) d : (Object) d;
        }
        if (n.isBoolean()) return n.booleanValue();
        return n.asText();
    }

    /** Deep copy, so snapshots never share maps or lists with the live tree. */
    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                map.put(e.getKey(), copy(e.getValue()));
            }
            return map;
        }
        if (node instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) node) list.add(copy(o));
            return list;
        }
        return node;
    }

    static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    static String join(String parent, String child) {
        return String.join("/", split(parent + "/" + child));
    }

    /** True when one path equals or lies under the other. */
    static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    /** Children of a node by key (lists as index keys), in key order. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        if (node instanceof Map) return (Map<String, Object>) node;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof List) {
            List<Object> list = (List<Object>) node;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) map.put(String.valueOf(i), list.get(i));
            }
        }
        return map;
    }

    static Object get(Object node, String[] segs) {
        for (String s : segs) {
            if (node == null) return null;
            node = children(node).get(s);
        }
        return node;
    }

    /**
     * Returns node with value placed at segs[i..]. Maps on the way are changed in place; a leaf or
     * list in the way becomes a map; a null value removes the key, and maps left empty disappear.
     */
    static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        Map<String, Object> map = children(node);
        Object child = put(map.get(segs[i]), segs, i + 1, value);
        if (child == null) map.remove(segs[i]);
        else map.put(segs[i], child);
        if (map.isEmpty()) return null;
        return node instanceof List ? toListIfIndexed(map) : map;
    }

    /** A former list whose keys are all still indexes turns back into a list (gaps as null). */
    private static Object toListIfIndexed(Map<String, Object> map) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Long index = asInt(e.getKey());
            if (index == null || index < 0) return map;
            while (list.size() < index) list.add(null);
            list.add(e.getValue());
        }
        return list;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    /** Firebase value order: null, false, true, numbers, strings, then objects (all equal here). */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }
}
