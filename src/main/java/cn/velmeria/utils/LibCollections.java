/*
 * Gives size and emptiness checks that accept null, so callers can skip their own null tests
 * before looking at a collection or map.
 */
package cn.velmeria.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe size checks: a null collection or map counts as empty.
 */
public final class LibCollections {

    private LibCollections() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Null counts as size 0, which keeps size(x) == 0 in step with isEmpty(x) for every input,
     * including null.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }
}
