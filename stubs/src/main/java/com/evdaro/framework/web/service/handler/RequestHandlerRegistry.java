/*
 * Stand-in for the maker's framework: where request handlers are registered.
 */
package com.evdaro.framework.web.service.handler;

import com.evdaro.common.microkernel.extension.SPI;

@SPI
public interface RequestHandlerRegistry {

    void register(RequestHandler handler);
}
