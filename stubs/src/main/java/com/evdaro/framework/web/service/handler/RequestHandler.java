/*
 * Stand-in for the maker's framework: handles the requests whose path its @MatchingPattern names;
 * true lets the request go on down the filter chain.
 */
package com.evdaro.framework.web.service.handler;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface RequestHandler {

    boolean handle(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException;
}
