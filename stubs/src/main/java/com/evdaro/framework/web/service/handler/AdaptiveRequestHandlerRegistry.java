/*
 * Stand-in for the maker's framework: keeps the registered handlers by their @MatchingPattern
 * path, for RequestHandlerFilter.
 */
package com.evdaro.framework.web.service.handler;

import com.evdaro.common.microkernel.auto.AutoService;
import com.evdaro.framework.web.service.handler.annotation.MatchingPattern;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@AutoService(spi = RequestHandlerRegistry.class, name = "*")
public class AdaptiveRequestHandlerRegistry implements RequestHandlerRegistry {

    private final Map<String, RequestHandler> handlers = new ConcurrentHashMap<>();

    @Override
    public void register(RequestHandler handler) {
        MatchingPattern pattern = handler.getClass().getAnnotation(MatchingPattern.class);
        if (pattern == null) {
            throw new IllegalArgumentException(handler.getClass().getName() + " has no @MatchingPattern");
        }
        handlers.put(pattern.value(), handler);
    }

    /**
     * The handler whose pattern is the path, or null.
     */
    public RequestHandler getHandler(String path) {
        return handlers.get(path);
    }
}
