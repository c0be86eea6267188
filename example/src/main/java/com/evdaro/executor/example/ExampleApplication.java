/*
 * Builds a Spring context from this class, whose @EnableExecutor with web execution picks up the
 * two executor beans. It then starts the framework lifecycle and switches the application online
 * before Jetty takes requests. Both registries are the ServiceLoader defaults, cast to their
 * Default classes to reach start, stop, online and offline. The shutdown hook undoes the startup
 * steps in reverse order: offline, lifecycle stop, then context close.
 */
package com.evdaro.executor.example;

import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.executor.spring.annotation.EnableExecutor;
import com.evdaro.framework.core.domain.ApplicationContainer;
import com.evdaro.framework.core.service.lifecycle.AppLifecycleRegistry;
import com.evdaro.framework.core.service.lifecycle.DefaultAppLifecycleRegistry;
import com.evdaro.framework.core.service.switchable.DefaultSwitchableRegistry;
import com.evdaro.framework.core.service.switchable.SwitchableRegistry;
import com.evdaro.framework.web.RequestHandlerFilter;

import java.net.InetSocketAddress;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Turns the executors on, starts the application, goes online and serves /_/execute on
 * 127.0.0.1 (port from -Dport, default 8080) until stopped.
 */
@Configuration
@EnableExecutor(supportWebExecute = true)
public class ExampleApplication {

    @Bean
    public ExampleExecutors exampleExecutors() {
        return new ExampleExecutors();
    }

    @Bean
    public ReverseExecutor reverseExecutor() {
        return new ReverseExecutor();
    }

    public static void main(String[] args) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ExampleApplication.class);
        DefaultAppLifecycleRegistry lifecycle = (DefaultAppLifecycleRegistry) ServiceLoader.load(AppLifecycleRegistry.class).getDefault();
        DefaultSwitchableRegistry switchable = (DefaultSwitchableRegistry) ServiceLoader.load(SwitchableRegistry.class).getDefault();
        ApplicationContainer container = new ApplicationContainer();
        lifecycle.start(container);
        // Going online comes after lifecycle start. TaskEngineLifecycleTest shows switchable task
        // engines, such as the one behind archive, stay latent until online.
        switchable.online();

        // Integer.getInteger reads the system property, so -Dport=9090 gives 9090, and a missing
        // or non-numeric value gives 8080. The loopback address leaves the server reachable from
        // this host only.
        Server server = new Server(new InetSocketAddress("127.0.0.1", Integer.getInteger("port", 8080)));
        ServletContextHandler handler = new ServletContextHandler();
        // No servlet is added, so the filter is the only entry point, and only plain REQUEST
        // dispatches pass through it.
        handler.addFilter(RequestHandlerFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        server.setHandler(handler);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            switchable.offline();
            lifecycle.stop(container);
            context.close();
        }));
        server.start();
        // join blocks main until the server stops, which keeps the context and registries alive
        // for the life of the process.
        server.join();
    }
}
