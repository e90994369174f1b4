/*
 * Guards arguments. checkNotNull returns its argument so it can wrap an assignment, and a null
 * message becomes the text "null" through String.valueOf.
 */
package cn.velmeria.utils;

/**
 * Argument checks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns reference, or throws NullPointerException with the message when it is null.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
