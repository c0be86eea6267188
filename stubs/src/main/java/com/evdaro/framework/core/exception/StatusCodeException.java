/*
 * Stand-in for the maker's framework: a runtime exception carrying a Status.
 */
package com.evdaro.framework.core.exception;

import com.evdaro.framework.core.domain.Status;

public class StatusCodeException extends RuntimeException {

    private final Status statusCode;

    public StatusCodeException(Status statusCode) {
        super(statusCode.getReason());
        this.statusCode = statusCode;
    }

    public Status getStatusCode() {
        return statusCode;
    }
}
