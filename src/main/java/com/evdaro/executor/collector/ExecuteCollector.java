/*
 * SPI for observing executor results, plus a wrapper that adds this observation to any executor.
 */
package com.evdaro.executor.collector;

import com.evdaro.common.microkernel.extension.SPI;
import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.executor.ExecuteParam;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.IExecutor;

@SPI
public interface ExecuteCollector {
    void collect(String type, ExecuteParam param, ExecuteResult result);

    /**
     * The collector is resolved once per wrapping, so at registration time.
     */
    static IExecutor wrapper(String type, IExecutor executor) {
        final ExecuteCollector adaptive = ServiceLoader.load(ExecuteCollector.class).getAdaptive();
        return new IExecutor() {
            @Override
            public ExecuteResult execute(ExecuteParam param) throws Throwable {
                // Collection runs only after a normal return; a thrown exception skips it.
                ExecuteResult result = executor.execute(param);
                adaptive.collect(type, param, result);
                return result;
            }

            @Override
            public String toString() {
                return executor.toString();
            }
        };
    }
}
