package com.evdaro.executor;

/**
 * Outcome of one execution.
 */
public enum ExecuteStatus {
    SUCCESS,
    FAIL
}
