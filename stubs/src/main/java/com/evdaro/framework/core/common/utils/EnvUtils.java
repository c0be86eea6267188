/*
 * Stand-in for the maker's framework: the application's settings.
 */
package com.evdaro.framework.core.common.utils;

import com.evdaro.framework.core.service.resource.EnvironmentResource;

public final class EnvUtils {

    private static final EnvironmentResource ENVIRONMENT_RESOURCE = new EnvironmentResource();

    private EnvUtils() {
    }

    public static EnvironmentResource getEnvironmentResource() {
        return ENVIRONMENT_RESOURCE;
    }
}
