/*
 * Stand-in for the maker's framework: where switchables are registered.
 */
package com.evdaro.framework.core.service.switchable;

import com.evdaro.common.microkernel.extension.SPI;

@SPI("default")
public interface SwitchableRegistry {

    void register(String name, Switchable switchable);
}
