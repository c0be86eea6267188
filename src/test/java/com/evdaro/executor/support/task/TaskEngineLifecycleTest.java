/*
 * Follows the engine of the collect task type through the framework lifecycle and the
 * online/offline switch. Creating the context registers the engine, and lifecycle start leaves it
 * latent until the application goes online. Going offline closes it, and the next online builds a
 * new engine instance. Lifecycle stop closes that one, and closeAndRemove drops the type.
 */
package com.evdaro.executor.support.task;

import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.framework.core.domain.ApplicationContainer;
import com.evdaro.framework.core.service.lifecycle.AppLifecycleRegistry;
import com.evdaro.framework.core.service.lifecycle.DefaultAppLifecycleRegistry;
import com.evdaro.framework.core.service.switchable.DefaultSwitchableRegistry;
import com.evdaro.framework.core.service.switchable.SwitchableRegistry;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TaskEngineLifecycleTest {

    @Test
    void enginesFollowTheApplicationSwitch() {
        DefaultAppLifecycleRegistry lifecycle = (DefaultAppLifecycleRegistry) ServiceLoader.load(AppLifecycleRegistry.class).getDefault();
        DefaultSwitchableRegistry switchable = (DefaultSwitchableRegistry) ServiceLoader.load(SwitchableRegistry.class).getDefault();
        TaskExecuteEngine engines = TaskExecuteEngine.getInstance();
        // This test relies on executor.task.switchable not being false. TaskJobProducersTest sets
        // it to false and expects the engine to start on lifecycle start alone.
        try (AnnotationConfigApplicationContext ignored = new AnnotationConfigApplicationContext(Collecting.class)) {
            lifecycle.start(new ApplicationContainer());
            SingleTaskEngine first = engines.getByTaskType("collect");
            assertTrue(first.isLatent(), "switchable engines wait for online");

            assertTrue(switchable.online());
            assertTrue(first.isStarted());
            assertTrue(switchable.offline());
            assertTrue(first.isClosed());
            assertTrue(switchable.online());
            // Fetched again because coming back online replaces the engine, while the first
            // reference stays closed.
            SingleTaskEngine second = engines.getByTaskType("collect");
            assertNotSame(first, second);
            assertTrue(second.isStarted());

            lifecycle.stop(new ApplicationContainer());
            assertTrue(second.isClosed());

            engines.closeAndRemove("collect");
            assertNull(engines.getByTaskType("collect"));
            // A second remove of the same type throws, because the first one already dropped it.
            IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> engines.closeAndRemove("collect"));
            assertEquals("taskType : collect not exist!", unknown.getMessage());
        }
    }
}
