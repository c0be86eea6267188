package com.evdaro.executor.support.task;

import com.evdaro.executor.spring.annotation.EnableExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.context.annotation.Configuration;

/**
 * A task executor that records each item with the thread that ran it, in a context of its own.
 */
@Configuration
@EnableExecutor
public class Collecting {

    public static final BlockingQueue<String> RUNS = new LinkedBlockingQueue<>();

    @TaskExecutor(value = "collect", workSize = 2)
    public void collect(String item) {
        RUNS.add(item + "@" + Thread.currentThread().getName());
    }
}
