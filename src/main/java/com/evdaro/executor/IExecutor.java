/*
 * Single-method contract for running one task on an ExecuteParam; may throw anything.
 */
package com.evdaro.executor;

public interface IExecutor {
    ExecuteResult execute(ExecuteParam param) throws Throwable;
}
