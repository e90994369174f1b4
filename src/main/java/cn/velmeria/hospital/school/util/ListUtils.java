/*
 * Sorts lists of entities by the field whose JsonField annotation names a given key. The
 * comparator reads both items' values by reflection through valueOf and settles nulls first.
 * compareValues then compares numbers by value and everything else by natural or text order.
 */
package cn.velmeria.hospital.school.util;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List helpers for entities mapped with {@link JsonField}.
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * Sorts list in place by the field whose @JsonField key is jsonKey (declared in the item's
     * class or a superclass): ascending when isAsc, else descending. Numbers compare by value,
     * other comparable values (e.g. "yyyy-MM-dd HH:mm:ss" times) by their natural order; items
     * whose value is null, or that have no such field, go last either way. The sort is stable.
     */
    public static <T> void sort(List<T> list, final boolean isAsc, final String jsonKey) {
        // Null, empty and one-item lists are left untouched.
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                Object v1 = valueOf(o1, jsonKey);
                Object v2 = valueOf(o2, jsonKey);
                if (v1 == null || v2 == null) {
                    // This is decided before the isAsc flip below, so null values stay last in
                    // both directions: null against 5 gives 1, and 5 against null gives -1.
                    return v1 == null ? (v2 == null ? 0 : 1) : -1;
                }
                int result = compareValues(v1, v2);
                return isAsc ? result : -result;
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object v1, Object v2) {
        if (v1 instanceof Number && v2 instanceof Number) {
            // Mixed number types compare by value: Integer 3 against Long 10 gives -1.
            return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        }
        if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
            return ((Comparable) v1).compareTo(v2);
        }
        // Values of different or non-comparable types fall back to their text: Integer 10 against
        // String "9" compares "10" with "9" and gives a negative result.
        return String.valueOf(v1).compareTo(String.valueOf(v2));
    }

    private static Object valueOf(Object item, String jsonKey) {
        if (item == null) {
            return null;
        }
        // The search starts at the item's own class and climbs, so a subclass field with the key
        // wins over one in a superclass. The search repeats on every comparison.
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField jsonField = field.getAnnotation(JsonField.class);
                if (jsonField != null && jsonField.value().equals(jsonKey)) {
                    try {
                        // Needed so that private fields can be read.
                        field.setAccessible(true);
                        return field.get(item);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
