/*
 * Stand-in for the maker's framework: checks that throw StatusCodeException, with the message
 * built from a pattern with {} placeholders.
 */
package com.evdaro.framework.core.exception.asserts;

import org.slf4j.helpers.MessageFormatter;

public final class AssertStatus {

    private AssertStatus() {
    }

    public static void notNull(Object value, String pattern, Object... args) {
        if (value == null) {
            Asserts.notNull(null, MessageFormatter.arrayFormat(pattern, args).getMessage());
        }
    }
}
