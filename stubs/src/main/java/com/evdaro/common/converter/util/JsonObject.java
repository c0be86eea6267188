/*
 * Stand-in for the maker's framework: a value viewed as JSON, converted through Jackson.
 */
package com.evdaro.common.converter.util;

public final class JsonObject {

    private final Object value;

    private JsonObject(Object value) {
        this.value = value;
    }

    public static JsonObject toJsonObject(Object value) {
        return new JsonObject(value);
    }

    public <T> T toJavaObject(Class<T> type) {
        return Jsons.mapper().convertValue(value, type);
    }
}
