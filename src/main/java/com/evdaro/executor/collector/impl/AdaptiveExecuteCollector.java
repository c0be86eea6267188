/*
 * Collector that forwards each call to the collector named by the "execute.collector" setting.
 */
package com.evdaro.executor.collector.impl;

import com.evdaro.common.microkernel.auto.AutoService;
import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.executor.ExecuteParam;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.collector.ExecuteCollector;
import com.evdaro.framework.core.common.utils.EnvUtils;
import com.evdaro.framework.core.service.resource.EnvironmentResource;

@AutoService(spi = ExecuteCollector.class, name = "*")
public class AdaptiveExecuteCollector implements ExecuteCollector {

    private final ServiceLoader<ExecuteCollector> target = ServiceLoader.load(ExecuteCollector.class);

    private final EnvironmentResource envResource = EnvUtils.getEnvironmentResource();

    /**
     * The name is looked up on every collect, not once at construction; the default "log" is the
     * name LocalLogExecuteCollector registers under.
     */
    private ExecuteCollector getTarget() {
        return target.get(envResource.getString("execute.collector", "log"));
    }

    @Override
    public void collect(String type, ExecuteParam param, ExecuteResult result) {
        getTarget().collect(type, param, result);
    }
}
