/*
 * Stand-in for the maker's framework: keeps the registered lifecycles by name; the host starts
 * and stops the application through start and stop.
 */
package com.evdaro.framework.core.service.lifecycle;

import com.evdaro.common.microkernel.auto.AutoService;
import com.evdaro.framework.core.domain.ApplicationContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@AutoService(spi = AppLifecycleRegistry.class, name = "default")
public class DefaultAppLifecycleRegistry implements AppLifecycleRegistry {

    private final Map<String, AppLifecycle> lifecycles = new LinkedHashMap<>();

    @Override
    public synchronized void register(String name, AppLifecycle lifecycle) {
        lifecycles.put(name, lifecycle);
    }

    /**
     * Starts each lifecycle in the order registered.
     */
    public void start(ApplicationContainer container) {
        for (AppLifecycle lifecycle : snapshot()) {
            try {
                lifecycle.start(container);
            } catch (Throwable e) {
                throw new IllegalStateException("application start failed", e);
            }
        }
    }

    /**
     * Stops each lifecycle in the reverse order.
     */
    public void stop(ApplicationContainer container) {
        List<AppLifecycle> reversed = snapshot();
        Collections.reverse(reversed);
        for (AppLifecycle lifecycle : reversed) {
            try {
                lifecycle.stop(container);
            } catch (Throwable e) {
                throw new IllegalStateException("application stop failed", e);
            }
        }
    }

    private synchronized List<AppLifecycle> snapshot() {
        return new ArrayList<>(lifecycles.values());
    }
}
