/*
 * Stand-in for the maker's framework: the status that a StatusCodeException carries.
 */
package com.evdaro.framework.core.domain;

public class Status {

    private final String reason;

    private Status(String reason) {
        this.reason = reason;
    }

    public static Status error(String reason) {
        return new Status(reason);
    }

    public String getReason() {
        return reason;
    }
}
