/*
 * Stand-in for the maker's framework: string checks.
 */
package com.evdaro.common.converter.util;

public final class Strings {

    private Strings() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
