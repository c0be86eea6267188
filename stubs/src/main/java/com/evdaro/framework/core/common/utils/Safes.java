/*
 * Stand-in for the maker's framework: null-safe conversions.
 */
package com.evdaro.framework.core.common.utils;

import java.util.function.Supplier;

public final class Safes {

    private Safes() {
    }

    /**
     * "true" or "false" in any case; anything else gives the fallback.
     */
    public static boolean toBoolean(String text, boolean fallback) {
        if (text == null) {
            return fallback;
        }
        String value = text.trim();
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        return "false".equalsIgnoreCase(value) ? false : fallback;
    }

    public static String ifEmptyThen(String text, Supplier<String> supplier) {
        return text == null || text.isEmpty() ? supplier.get() : text;
    }
}
