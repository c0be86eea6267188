/*
 * Marker annotation for a Spring configuration class that imports ExecutorConfiguration, which
 * reads the supportWebExecute flag back from the importing class's metadata.
 */
package com.evdaro.executor.spring.annotation;

import com.evdaro.executor.spring.config.ExecutorConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Runtime retention is needed because ExecutorConfiguration reads these attributes from the
 * importing class while the context starts.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
@Import(ExecutorConfiguration.class)
public @interface EnableExecutor {

    /**
     * 是否支持web执行器
     */
    boolean supportWebExecute() default false;
}
