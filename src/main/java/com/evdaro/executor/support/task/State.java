/*
 * Lifecycle of a SingleTaskEngine, which moves only forward: LATENT, then STARTED, then CLOSED.
 */
package com.evdaro.executor.support.task;

public enum State {
    /**
     * 潜伏状态，不处理任务，实际意思就是还没被启动
     */
    LATENT,
    /**
     * 已启动
     */
    STARTED,
    /**
     * 已关闭
     */
    CLOSED
}
