/*
 * Stand-in for the maker's framework: a counter backed by a Micrometer counter.
 */
package com.evdaro.common.metrics.metric.counter;

public class Counter {

    private final io.micrometer.core.instrument.Counter counter;

    public Counter(io.micrometer.core.instrument.Counter counter) {
        this.counter = counter;
    }

    public void inc() {
        counter.increment();
    }
}
