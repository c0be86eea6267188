/*
 * Starts one Spring context with @EnableExecutor over a class executor bean and a bean of method
 * executors. It then calls them by name through the ExecutorManager singleton, which the context
 * filled on startup. The context is shared by both tests and closed once after them. Unnamed
 * executors are reached by simple class name or method name, named ones by their annotation value.
 */
package com.evdaro.executor;

import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.executor.spring.annotation.EnableExecutor;
import com.evdaro.framework.web.service.handler.AdaptiveRequestHandlerRegistry;
import com.evdaro.framework.web.service.handler.RequestHandlerRegistry;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class EnableExecutorTest {

    private static AnnotationConfigApplicationContext context;

    private final ExecutorManager manager = ExecutorManager.INSTANCE;

    @Configuration
    @EnableExecutor
    static class Config {
        @Bean
        Greetings greetings() {
            return new Greetings();
        }

        @Bean
        UpperExecutor upperExecutor() {
            return new UpperExecutor();
        }
    }

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(Config.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void registersClassAndMethodExecutors() {
        assertEquals("ABC", manager.execute("UpperExecutor", "abc").getResult());
        // The param string is JSON. An array is spread over the method's parameters, so [2,3]
        // calls sum(2, 3) and gives 5.
        assertEquals(5, manager.execute("add", "[2,3]").getResult());
        assertEquals("hello world", manager.execute("hello", "world").getResult());
        // A JSON object fills the single Person parameter field by field.
        assertEquals("Ann is 7", manager.execute("describe", "{\"name\":\"Ann\",\"age\":7}").getResult());
        // supportWebExecute defaults to false: no request handler
        AdaptiveRequestHandlerRegistry registry = (AdaptiveRequestHandlerRegistry) ServiceLoader.load(RequestHandlerRegistry.class).getAdaptive();
        assertNull(registry.getHandler("/_/execute"));
    }

    @Test
    void methodExecutorBranches() {
        // touch returns void, so the run succeeds with a null result. TOUCHED is static, so the
        // count of 1 needs touch to run only once in the JVM.
        ExecuteResult touched = manager.execute("touch", null);
        assertEquals(ExecuteStatus.SUCCESS, touched.getStatus());
        assertNull(touched.getResult());
        assertEquals(1, Greetings.TOUCHED.get());

        // A method that returns ExecuteResult has that result passed through, so its own FAIL
        // status and message come back.
        ExecuteResult prepared = manager.execute("prepared", null);
        assertEquals(ExecuteStatus.FAIL, prepared.getStatus());
        assertEquals("prepared", prepared.getMsg());

        ExecuteResult boom = manager.execute("boom", "late");
        assertEquals(ExecuteStatus.FAIL, boom.getStatus());
        // The msg is the outer exception's message, not that of its inner cause.
        assertEquals("boom: late", boom.getMsg());
    }
}
