/*
 * Stand-in for the maker's framework: a JSON-ready answer, either success with data or error with
 * a message.
 */
package com.evdaro.framework.core.domain.protocol;

public class Response<T> {

    private final boolean success;

    private final T data;

    private final String message;

    private Response(boolean success, T data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public static <T> Response<T> success(T data) {
        return new Response<>(true, data, null);
    }

    public static <T> Response<T> error(String message) {
        return new Response<>(false, null, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
