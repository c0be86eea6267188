/*
 * Stand-in for the maker's framework: a value viewed as JSON, converted through Jackson.
 */
package com.evdaro.common.converter.util;

public final class JsonObject {

    private final Object value;

    private JsonObject(Object value) {
        this.value = value;
    }

    /**
     * A JSON text is parsed; any other value (a map, a bean) is taken as it is.
     */
    public static JsonObject toJsonObject(Object value) {
        if (value instanceof String) {
            try {
                return new JsonObject(Jsons.mapper().readTree((String) value));
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException("not JSON: " + value, e);
            }
        }
        return new JsonObject(value);
    }

    public <T> T toJavaObject(Class<T> type) {
        return Jsons.mapper().convertValue(value, type);
    }
}
