/*
 * Stand-in for the maker's framework: checks that throw StatusCodeException.
 */
package com.evdaro.framework.core.exception.asserts;

import com.evdaro.framework.core.domain.Status;
import com.evdaro.framework.core.exception.StatusCodeException;

public final class Asserts {

    private Asserts() {
    }

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new StatusCodeException(Status.error(message));
        }
    }
}
