/*
 * Gives EnableExecutorTest and ExecutorRequestHandlerTest @Executor methods with string, two-int,
 * JSON-object, void, result-returning and throwing signatures, reached by method name or
 * annotation value.
 */
package com.evdaro.executor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Method executors, one of each kind that MethodExecutor tells apart.
 */
public class Greetings {

    /**
     * Static, so it counts touch calls from every instance in the JVM. EnableExecutorTest expects
     * exactly one.
     */
    public static final AtomicInteger TOUCHED = new AtomicInteger();

    @Executor
    public String hello(String name) {
        return "hello " + name;
    }

    @Executor("add")
    public int sum(int a, int b) {
        return a + b;
    }

    @Executor
    public String describe(Person person) {
        return person.name + " is " + person.age;
    }

    @Executor
    public void touch() {
        TOUCHED.incrementAndGet();
    }

    @Executor
    public ExecuteResult prepared() {
        return ExecuteResult.builder().executeId("own").status(ExecuteStatus.FAIL).msg("prepared").build();
    }

    @Executor
    public String boom(String reason) {
        throw new IllegalStateException("boom: " + reason, new IllegalArgumentException("inner"));
    }

    /**
     * Public fields and the default constructor let a JSON object with name and age bind directly.
     */
    public static class Person {
        public String name;
        public int age;
    }
}
