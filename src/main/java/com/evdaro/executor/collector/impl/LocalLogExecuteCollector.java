/*
 * Collector that writes each call's type, param and result to one info log line.
 */
package com.evdaro.executor.collector.impl;

import com.evdaro.common.microkernel.auto.AutoService;
import com.evdaro.executor.ExecuteParam;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.collector.ExecuteCollector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AutoService(spi = ExecuteCollector.class, name = "log")
public class LocalLogExecuteCollector implements ExecuteCollector {

    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLogExecuteCollector.class);

    @Override
    public void collect(String type, ExecuteParam param, ExecuteResult result) {
        // Values appear through their toString; ExecuteParam's, generated by Lombok @Data, lists
        // executeId, param and context.
        LOGGER.info("execute collector : type:[{}], param :{}, result:{}", type, param, result);
    }
}
