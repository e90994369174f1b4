/*
 * Null-safe comparison: identical references match, otherwise a non-null first argument's equals
 * decides.
 */
package cn.velmeria.utils;

/**
 * Object helpers.
 */
public final class Objects {

    private Objects() {
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
