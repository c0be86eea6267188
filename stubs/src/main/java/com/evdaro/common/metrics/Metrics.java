/*
 * Stand-in for the maker's framework: counters and timers kept in Micrometer's global registry,
 * to which one SimpleMeterRegistry is added, so every run is counted and timed in one place.
 */
package com.evdaro.common.metrics;

import com.evdaro.common.metrics.metric.counter.Counter;
import com.evdaro.common.metrics.metric.timer.Timer;

import io.micrometer.core.instrument.composite.CompositeMeterRegistry;
import io.micrometer.core.instrument.Tag;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public final class Metrics {

    private static final CompositeMeterRegistry REGISTRY = io.micrometer.core.instrument.Metrics.globalRegistry;

    static {
        REGISTRY.add(new SimpleMeterRegistry());
    }

    private Metrics() {
    }

    public static MetricBuilder<Counter> counter(String name) {
        return new MetricBuilder<>(name, (n, tags) -> new Counter(REGISTRY.counter(n, tags)));
    }

    public static MetricBuilder<Timer> timer(String name) {
        return new MetricBuilder<>(name, (n, tags) -> new Timer(REGISTRY, REGISTRY.timer(n, tags)));
    }

    /**
     * Collects tags, then gets the metric of that name and tags from the registry.
     */
    public static final class MetricBuilder<M> {
        private final String name;
        private final List<Tag> tags = new ArrayList<>();
        private final BiFunction<String, List<Tag>, M> factory;

        private MetricBuilder(String name, BiFunction<String, List<Tag>, M> factory) {
            this.name = name;
            this.factory = factory;
        }

        public MetricBuilder<M> tag(String key, String value) {
            tags.add(Tag.of(key, value));
            return this;
        }

        public M get() {
            return factory.apply(name, tags);
        }
    }
}
