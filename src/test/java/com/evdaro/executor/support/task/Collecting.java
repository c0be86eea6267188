package com.evdaro.executor.support.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A task executor that records each item with the thread that ran it.
 */
public class Collecting {

    public static final BlockingQueue<String> RUNS = new LinkedBlockingQueue<>();

    @TaskExecutor(value = "collect", workSize = 2)
    public void collect(String item) {
        RUNS.add(item + "@" + Thread.currentThread().getName());
    }
}
