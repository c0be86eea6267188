/*
 * Stand-in for the maker's framework: registers a class as the implementation of spi under name.
 * AutoServiceProcessor lists it in META-INF/services/<spi> at compile time; ServiceLoader reads
 * the name back from this annotation.
 */
package com.evdaro.common.microkernel.auto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoService {
    Class<?> spi();

    String name();
}
