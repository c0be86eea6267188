/*
 * Stand-in for the maker's framework: where application lifecycles are registered.
 */
package com.evdaro.framework.core.service.lifecycle;

import com.evdaro.common.microkernel.extension.SPI;

@SPI("default")
public interface AppLifecycleRegistry {

    void register(String name, AppLifecycle lifecycle);
}
