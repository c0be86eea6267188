/*
 * Bean that, after construction, registers an ExecutorRequestHandler with the adaptive
 * RequestHandlerRegistry from the framework ServiceLoader, but only when web execution was
 * enabled.
 */
package com.evdaro.executor.spring.config;

import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.executor.support.web.ExecutorRequestHandler;
import com.evdaro.framework.web.service.handler.RequestHandlerRegistry;

import javax.annotation.PostConstruct;

public class WebExecuteConfiguration {

    private final boolean supportWebExecute;

    public WebExecuteConfiguration(boolean supportWebExecute) {
        this.supportWebExecute = supportWebExecute;
    }

    @PostConstruct
    public void registerExecuteRequestHandler() {
        if (supportWebExecute) {
            // With the flag false, no registry is loaded and no handler is registered.
            RequestHandlerRegistry adaptive = ServiceLoader.load(RequestHandlerRegistry.class).getAdaptive();
            adaptive.register(new ExecutorRequestHandler());
        }
    }
}
