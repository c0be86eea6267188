/*
 * Stand-in for the maker's framework: thread pools with bounded queues, from java.util.concurrent.
 */
package com.evdaro.framework.context.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ManagedExecutors {

    private ManagedExecutors() {
    }

    public static ExecutorService newSingleThreadExecutor(int queueCapacity, ThreadFactory threadFactory) {
        return newFixedThreadPool(1, queueCapacity, threadFactory);
    }

    public static ExecutorService newFixedThreadPool(int threads, int queueCapacity, ThreadFactory threadFactory) {
        return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(queueCapacity), threadFactory);
    }
}
