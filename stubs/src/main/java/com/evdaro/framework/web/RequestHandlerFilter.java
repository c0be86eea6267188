/*
 * Stand-in for the maker's framework: sends a request whose path matches a registered handler to
 * it, and on down the chain only when the handler returns true (or no handler matches).
 */
package com.evdaro.framework.web;

import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.framework.web.service.handler.AdaptiveRequestHandlerRegistry;
import com.evdaro.framework.web.service.handler.RequestHandler;
import com.evdaro.framework.web.service.handler.RequestHandlerRegistry;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestHandlerFilter implements Filter {

    @Override
    public void init(FilterConfig filterConfig) {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String path = httpRequest.getRequestURI().substring(httpRequest.getContextPath().length());
        AdaptiveRequestHandlerRegistry registry =
                (AdaptiveRequestHandlerRegistry) ServiceLoader.load(RequestHandlerRegistry.class).getAdaptive();
        RequestHandler handler = registry.getHandler(path);
        if (handler == null || handler.handle(httpRequest, (HttpServletResponse) response, chain)) {
            chain.doFilter(request, response);
        }
    }

    @Override
    public void destroy() {
    }
}
