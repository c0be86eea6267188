/*
 * Annotation kept at runtime and allowed on methods and types, carrying a single string value.
 */
package com.evdaro.executor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Executor {
    // Stays empty unless set where the annotation is applied.
    String value() default "";
}
