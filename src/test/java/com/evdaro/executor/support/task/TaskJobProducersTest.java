/*
 * Queues items for the collect task executor and checks that the engine's worker threads run them.
 * An item due later and an unknown type do not run. Setting the switchable property to false lets
 * lifecycle start alone start the engine, without going online. Lifecycle stop in finally closes
 * the engine even when an assertion fails.
 */
package com.evdaro.executor.support.task;

import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.framework.core.domain.ApplicationContainer;
import com.evdaro.framework.core.exception.StatusCodeException;
import com.evdaro.framework.core.service.lifecycle.AppLifecycleRegistry;
import com.evdaro.framework.core.service.lifecycle.DefaultAppLifecycleRegistry;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TaskJobProducersTest {

    @Test
    void queuedTasksRunOnTheEngineWorkers() throws InterruptedException {
        System.setProperty("executor.task.switchable", "false");
        DefaultAppLifecycleRegistry lifecycle = (DefaultAppLifecycleRegistry) ServiceLoader.load(AppLifecycleRegistry.class).getDefault();
        try (AnnotationConfigApplicationContext ignored = new AnnotationConfigApplicationContext(Collecting.class)) {
            lifecycle.start(new ApplicationContainer());
            assertTrue(TaskExecuteEngine.getInstance().getByTaskType("collect").isStarted());

            // This item is due an hour ahead and must not run during the wait below. Items with no
            // time, or due now, run at once.
            TaskJobProducers.addTask("collect", "later", LocalDateTime.now().plusHours(1));
            TaskJobProducers.addTask("collect", "a");
            TaskJobProducers.addTask("collect", "b", LocalDateTime.now());

            Set<String> runs = new HashSet<>();
            // Waits for exactly two runs, up to 30 seconds each. The first letter names the item,
            // so a run of later would show as l and fail the set check.
            for (int i = 0; i < 2; i++) {
                String run = Collecting.RUNS.poll(30, TimeUnit.SECONDS);
                assertNotNull(run, "task not run in time");
                // Worker thread names carry the engine and task type, which proves the item ran on
                // the engine and not on the caller's thread.
                assertTrue(run.contains("@SingleTaskEngine-collect-Worker-"), run);
                runs.add(run.substring(0, 1));
            }
            assertEquals(new HashSet<>(java.util.Arrays.asList("a", "b")), runs);

            // An unknown type is refused when queued, and no job type is left behind for it.
            StatusCodeException refused = assertThrows(StatusCodeException.class, () -> TaskJobProducers.addTask("nobody", "x"));
            assertEquals("executor type[nobody] not exit.", refused.getMessage());
            assertFalse(TaskExecuteEngine.getInstance().getExecuteManager().queryAllTaskJobTypes().contains("nobody"));
        } finally {
            lifecycle.stop(new ApplicationContainer());
        }
        assertTrue(TaskExecuteEngine.getInstance().getByTaskType("collect").isClosed());
    }
}
