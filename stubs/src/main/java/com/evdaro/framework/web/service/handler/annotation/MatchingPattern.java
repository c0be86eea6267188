/*
 * Stand-in for the maker's framework: the request path a RequestHandler serves.
 */
package com.evdaro.framework.web.service.handler.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MatchingPattern {

    String value();

    Scope scope();

    enum Scope {
        INTRANET
    }
}
