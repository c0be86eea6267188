/*
 * Marks a class or method as a task executor. Through the @Executor meta-annotation and AliasFor,
 * it is also registered as an executor under the same value, and workSize sets the engine's worker
 * count and the batch limit.
 */
package com.evdaro.executor.support.task;

import com.evdaro.executor.Executor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 任务类型执行器
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Executor
public @interface TaskExecutor {
    @AliasFor(annotation = Executor.class, attribute = "value")
    String value() default "";

    // Becomes the engine's worker pool size and the most jobs it asks for in one poll.
    int workSize() default 1;
}
