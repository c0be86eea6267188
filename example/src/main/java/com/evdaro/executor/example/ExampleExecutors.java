package com.evdaro.executor.example;

import com.evdaro.executor.Executor;
import com.evdaro.executor.support.task.TaskExecutor;
import com.evdaro.executor.support.task.TaskJobProducers;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Method executors: with parameters, without, a task executor and one that queues its task.
 */
public class ExampleExecutors {

    private static final Logger log = LoggerFactory.getLogger(ExampleExecutors.class);

    private final AtomicInteger archived = new AtomicInteger();

    @Executor
    public String greet(String name) {
        return "hello " + name;
    }

    @Executor("multiply")
    public long multiply(long a, long b) {
        return a * b;
    }

    /**
     * Takes no parameter: how many items the archive task has taken so far.
     */
    @Executor("archived")
    public int archivedCount() {
        return archived.get();
    }

    @Executor("queue")
    public String queue(String item) {
        TaskJobProducers.addTask("archive", item);
        return "queued " + item;
    }

    @TaskExecutor(value = "archive", workSize = 2)
    public void archive(String item) {
        log.info("archived [{}], number {}", item, archived.incrementAndGet());
    }
}
