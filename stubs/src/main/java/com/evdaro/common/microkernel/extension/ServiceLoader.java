/*
 * Stand-in for the maker's framework: finds the implementations of an extension point listed in
 * META-INF/services/<type> and names each by its @AutoService name; one instance a name, made on
 * first use.
 */
package com.evdaro.common.microkernel.extension;

import com.evdaro.common.microkernel.auto.AutoService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceLoader<T> {

    private static final Map<Class<?>, ServiceLoader<?>> LOADERS = new ConcurrentHashMap<>();

    private final Class<T> type;

    /**
     * name to implementation class, read once from the services files.
     */
    private final Map<String, Class<?>> classes;

    private final Map<String, T> instances = new HashMap<>();

    private ServiceLoader(Class<T> type) {
        this.type = type;
        this.classes = findClasses(type);
    }

    @SuppressWarnings("unchecked")
    public static <T> ServiceLoader<T> load(Class<T> type) {
        return (ServiceLoader<T>) LOADERS.computeIfAbsent(type, ServiceLoader::new);
    }

    public synchronized T get(String name) {
        T instance = instances.get(name);
        if (instance == null) {
            Class<?> implementation = classes.get(name);
            if (implementation == null) {
                throw new IllegalArgumentException("no " + type.getName() + " named [" + name + "], known: " + classes.keySet());
            }
            try {
                instance = type.cast(implementation.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + implementation.getName(), e);
            }
            instances.put(name, instance);
        }
        return instance;
    }

    /**
     * The implementation named "*".
     */
    public T getAdaptive() {
        return get("*");
    }

    /**
     * The implementation named by the extension point's @SPI value.
     */
    public T getDefault() {
        SPI spi = type.getAnnotation(SPI.class);
        if (spi == null || spi.value().isEmpty()) {
            throw new IllegalStateException(type.getName() + " names no default in @SPI");
        }
        return get(spi.value());
    }

    private static Map<String, Class<?>> findClasses(Class<?> type) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = type.getClassLoader();
        }
        Map<String, Class<?>> found = new HashMap<>();
        try {
            Enumeration<URL> files = loader.getResources("META-INF/services/" + type.getName());
            while (files.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.isEmpty() || line.startsWith("#")) {
                            continue;
                        }
                        Class<?> implementation = Class.forName(line, false, loader);
                        AutoService autoService = implementation.getAnnotation(AutoService.class);
                        if (autoService != null && autoService.spi() == type) {
                            found.put(autoService.name(), implementation);
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot read the services of " + type.getName(), e);
        }
        return found;
    }
}
