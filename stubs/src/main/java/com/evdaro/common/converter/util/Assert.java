/*
 * Stand-in for the maker's framework: argument checks that throw IllegalArgumentException.
 */
package com.evdaro.common.converter.util;

public final class Assert {

    private Assert() {
    }

    public static void notNull(Object value, String message) {
        isTrue(value != null, message);
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
