/*
 * Stand-in for the maker's framework: settings read from Java system properties at each call.
 */
package com.evdaro.framework.core.service.resource;

import com.evdaro.framework.core.common.utils.Safes;

public class EnvironmentResource {

    public String getString(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return Safes.toBoolean(System.getProperty(key), defaultValue);
    }
}
