/*
 * Stand-in for the maker's framework: called when the application starts and stops.
 */
package com.evdaro.framework.core.service.lifecycle;

import com.evdaro.framework.core.domain.ApplicationContainer;

public interface AppLifecycle {

    void start(ApplicationContainer container) throws Throwable;

    void stop(ApplicationContainer container) throws Throwable;
}
