/*
 * Drives ExecutorManager.INSTANCE directly with lambda executors and checks the result built
 * around each run. Registrations live in the singleton and are never undone here, so each test
 * uses names no other test registers. Each run gets an execute id and a trace context, is counted
 * and timed in Micrometer's global registry, and is handed to the collector named by
 * execute.collector.
 */
package com.evdaro.executor;

import com.evdaro.framework.core.domain.Status;
import com.evdaro.framework.core.exception.StatusCodeException;
import com.evdaro.trace.TraceContext;

import io.micrometer.core.instrument.Metrics;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExecutorManagerTest {

    private final ExecutorManager manager = ExecutorManager.INSTANCE;

    @Test
    void runsByNameWithTraceCountAndCollection() {
        manager.registerExecutor("echo", p -> ExecuteResult.builder().status(ExecuteStatus.SUCCESS).result(p.getParam()).build());
        // Selects RecordingCollector by its @AutoService name. The property is set before the
        // execute below so that this run is recorded.
        System.setProperty("execute.collector", "recording");

        ExecuteResult result = manager.execute("echo", "hello");

        assertEquals(ExecuteStatus.SUCCESS, result.getStatus());
        assertEquals("hello", result.getResult());
        assertNotNull(result.getExecuteId());
        assertTrue(result.getContext().get("$T_Ctx") instanceof TraceContext);
        // The collector receives the very object returned to the caller. Index 0 assumes this is
        // the first run recorded in the JVM.
        assertSame(result, RecordingCollector.COLLECTED.get(0));
        // Meters are tagged with the executor type, so each name has its own counter and timer.
        // The value 1 means this was echo's only run.
        assertEquals(1.0, Metrics.globalRegistry.get("T_Executor_Count").tag("type", "echo").counter().count());
        assertEquals(1L, Metrics.globalRegistry.get("T_Executor_Timer").tag("type", "echo").timer().count());
    }

    @Test
    void continuesTheTraceOfTheGivenParam() {
        manager.registerExecutor("traced", p -> ExecuteResult.builder().status(ExecuteStatus.SUCCESS).build());
        ExecuteParam param = ExecuteParam.builder().executeId("e-1").build();
        // The caller's execute id and its $T_Ctx map are carried over. So the result keeps id e-1,
        // and its TraceContext continues trace caller-trace instead of starting a new one.
        param.getContext().put("$T_Ctx", Collections.singletonMap("traceId", "caller-trace"));

        ExecuteResult result = manager.execute("traced", param);

        assertEquals("e-1", result.getExecuteId());
        assertEquals("caller-trace", ((TraceContext) result.getContext().get("$T_Ctx")).getTraceId());
    }

    @Test
    void thrownErrorsBecomeFailResults() {
        manager.registerExecutor("status", p -> {
            throw new StatusCodeException(Status.error("no stock"));
        });
        manager.registerExecutor("npe", p -> {
            throw new NullPointerException();
        });
        manager.registerExecutor("other", p -> {
            throw new IllegalStateException("broken");
        });

        ExecuteResult status = manager.execute("status", null);
        assertEquals(ExecuteStatus.FAIL, status.getStatus());
        // A StatusCodeException gives the msg of its status, and the failed run still gets an
        // execute id.
        assertEquals("no stock", status.getMsg());
        assertNotNull(status.getExecuteId());
        // An exception without a message falls back to its class name as msg.
        assertEquals("java.lang.NullPointerException", manager.execute("npe", null).getMsg());
        ExecuteResult other = manager.execute("other", null);
        assertEquals("broken", other.getMsg());
        // Other exceptions give their own message and are kept as the cause.
        assertTrue(other.getCause() instanceof IllegalStateException);
    }

    @Test
    void unknownTypeAndSecondRegistrationAreRefused() {
        // An unregistered type throws instead of returning a FAIL result.
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> manager.execute("missing", "x"));
        assertEquals("taskType[missing] not exist!", unknown.getMessage());

        IExecutor executor = p -> ExecuteResult.builder().build();
        manager.registerExecutor("twice", executor);
        // Registering a name a second time throws even for the same executor instance, leaving the
        // first registration in place.
        StatusCodeException again = assertThrows(StatusCodeException.class, () -> manager.registerExecutor("twice", executor));
        assertEquals("executor[twice] has exist.", again.getStatusCode().getReason());
    }
}
