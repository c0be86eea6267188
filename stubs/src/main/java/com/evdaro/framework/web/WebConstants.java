/*
 * Stand-in for the maker's framework: web constants.
 */
package com.evdaro.framework.web;

public final class WebConstants {

    public static final String CONTENT_TYPE_JSON = "application/json;charset=UTF-8";

    private WebConstants() {
    }
}
