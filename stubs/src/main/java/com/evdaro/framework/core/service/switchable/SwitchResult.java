/*
 * Stand-in for the maker's framework: what a Switchable answers to a switch.
 */
package com.evdaro.framework.core.service.switchable;

public class SwitchResult {

    private final boolean success;

    private SwitchResult(boolean success) {
        this.success = success;
    }

    public static SwitchResult success(boolean success) {
        return new SwitchResult(success);
    }

    public boolean isSuccess() {
        return success;
    }
}
