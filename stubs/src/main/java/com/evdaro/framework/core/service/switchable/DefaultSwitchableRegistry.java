/*
 * Stand-in for the maker's framework: keeps the registered switchables by name; the host takes the
 * application online and offline through online and offline.
 */
package com.evdaro.framework.core.service.switchable;

import com.evdaro.common.microkernel.auto.AutoService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@AutoService(spi = SwitchableRegistry.class, name = "default")
public class DefaultSwitchableRegistry implements SwitchableRegistry {

    private final Map<String, Switchable> switchables = new LinkedHashMap<>();

    @Override
    public synchronized void register(String name, Switchable switchable) {
        switchables.put(name, switchable);
    }

    /**
     * True when every switchable answered success.
     */
    public boolean online() {
        return switchAll(Switchable::online);
    }

    public boolean offline() {
        return switchAll(Switchable::offline);
    }

    private boolean switchAll(Function<Switchable, SwitchResult> action) {
        List<Switchable> all;
        synchronized (this) {
            all = new ArrayList<>(switchables.values());
        }
        boolean success = true;
        for (Switchable switchable : all) {
            success &= action.apply(switchable).isSuccess();
        }
        return success;
    }
}
