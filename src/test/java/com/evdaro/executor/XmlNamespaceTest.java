/*
 * Loads executor-context.xml, whose element is checked to do what @EnableExecutor with web
 * execution does. It must register class and method executors in the singleton manager and a
 * request handler for /_/execute.
 */
package com.evdaro.executor;

import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.framework.web.service.handler.AdaptiveRequestHandlerRegistry;
import com.evdaro.framework.web.service.handler.RequestHandlerRegistry;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class XmlNamespaceTest {

    @Test
    void annotationDrivenElementRegistersExecutorsAndWebHandler() {
        // try-with-resources closes the context after the checks, even when one of them fails.
        try (ClassPathXmlApplicationContext ignored = new ClassPathXmlApplicationContext("executor-context.xml")) {
            assertEquals("ABC", ExecutorManager.INSTANCE.execute("UpperExecutor", "abc").getResult());
            assertEquals(5, ExecutorManager.INSTANCE.execute("add", "[2,3]").getResult());
            AdaptiveRequestHandlerRegistry registry = (AdaptiveRequestHandlerRegistry) ServiceLoader.load(RequestHandlerRegistry.class).getAdaptive();
            assertNotNull(registry.getHandler("/_/execute"));
        }
    }
}
