/*
 * Adds every collected result to a static list, which tests read back by index across all runs in
 * the JVM.
 */
package com.evdaro.executor;

import com.evdaro.common.microkernel.auto.AutoService;
import com.evdaro.executor.collector.ExecuteCollector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A collector registered as "recording", chosen with the execute.collector setting.
 */
@AutoService(spi = ExecuteCollector.class, name = "recording")
public class RecordingCollector implements ExecuteCollector {

    /**
     * Copy-on-write, so reading the list while runs add to it never throws
     * ConcurrentModificationException.
     */
    public static final List<ExecuteResult> COLLECTED = new CopyOnWriteArrayList<>();

    @Override
    public void collect(String type, ExecuteParam param, ExecuteResult result) {
        COLLECTED.add(result);
    }
}
