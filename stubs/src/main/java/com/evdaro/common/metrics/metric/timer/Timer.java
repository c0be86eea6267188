/*
 * Stand-in for the maker's framework: a timer backed by a Micrometer timer.
 */
package com.evdaro.common.metrics.metric.timer;

import io.micrometer.core.instrument.MeterRegistry;

public class Timer {

    private final MeterRegistry registry;
    private final io.micrometer.core.instrument.Timer timer;

    public Timer(MeterRegistry registry, io.micrometer.core.instrument.Timer timer) {
        this.registry = registry;
        this.timer = timer;
    }

    /**
     * Starts timing; the time is recorded when the returned context is stopped.
     */
    public Context time() {
        return new Context(io.micrometer.core.instrument.Timer.start(registry));
    }

    public class Context {
        private final io.micrometer.core.instrument.Timer.Sample sample;

        private Context(io.micrometer.core.instrument.Timer.Sample sample) {
            this.sample = sample;
        }

        public void stop() {
            sample.stop(timer);
        }
    }
}
