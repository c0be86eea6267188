/*
 * Calls executors over HTTP by passing mock requests through RequestHandlerFilter, using a context
 * whose @EnableExecutor turns on web execution and registers the Greetings methods. Answers on
 * /_/execute are JSON with success and message, plus data holding the ExecuteResult fields such as
 * status and result. The filter ends the chain on that path and passes other paths on. The context
 * is built once before all tests and closed after them.
 */
package com.evdaro.executor.support.web;

import com.evdaro.executor.Greetings;
import com.evdaro.executor.spring.annotation.EnableExecutor;
import com.evdaro.framework.web.RequestHandlerFilter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExecutorRequestHandlerTest {

    private static AnnotationConfigApplicationContext context;

    @Configuration
    @EnableExecutor(supportWebExecute = true)
    static class Config {
        @Bean
        Greetings greetings() {
            return new Greetings();
        }
    }

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(Config.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    /**
     * Runs one request through a new filter and parses the body as UTF-8 JSON. MockFilterChain
     * keeps a null request when it is never invoked, which shows that the handler answered the
     * request itself.
     */
    private JsonNode send(MockHttpServletRequest request, MockFilterChain chain) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        new RequestHandlerFilter().doFilter(request, response, chain);
        assertNull(chain.getRequest(), "the handler's answer ends the chain");
        return new ObjectMapper().readTree(response.getContentAsString(StandardCharsets.UTF_8));
    }

    @Test
    void executesOverHttp() throws Exception {
        // On GET the executor's param comes from the param query parameter.
        MockHttpServletRequest get = new MockHttpServletRequest("GET", "/_/execute");
        get.addParameter("type", "hello");
        get.addParameter("param", "world");
        JsonNode hello = send(get, new MockFilterChain());
        assertTrue(hello.get("success").asBoolean());
        assertEquals("hello world", hello.at("/data/result").asText());
        assertEquals("SUCCESS", hello.at("/data/status").asText());

        // On POST the param is the request body, here a JSON array spread over sum's two ints.
        MockHttpServletRequest post = new MockHttpServletRequest("POST", "/_/execute");
        post.addParameter("type", "add");
        post.setContent("[2,3]".getBytes(StandardCharsets.UTF_8));
        assertEquals(5, send(post, new MockFilterChain()).at("/data/result").asInt());

        MockHttpServletRequest boom = new MockHttpServletRequest("GET", "/_/execute");
        boom.addParameter("type", "boom");
        boom.addParameter("param", "now");
        // The executor's exception comes back inside data as a FAIL status.
        assertEquals("FAIL", send(boom, new MockFilterChain()).at("/data/status").asText());
    }

    @Test
    void answersErrorsForBlankAndUnknownTypes() throws Exception {
        MockHttpServletRequest blank = new MockHttpServletRequest("GET", "/_/execute");
        // A type made only of whitespace counts as blank. It gets success false and the handler's
        // blank-type message.
        blank.addParameter("type", " ");
        JsonNode noType = send(blank, new MockFilterChain());
        assertFalse(noType.get("success").asBoolean());
        assertEquals("type不能为空", noType.get("message").asText());

        MockHttpServletRequest unknown = new MockHttpServletRequest("GET", "/_/execute");
        unknown.addParameter("type", "missing");
        // The unknown-type message from ExecutorManager reaches the answer unchanged.
        assertEquals("taskType[missing] not exist!", send(unknown, new MockFilterChain()).get("message").asText());

        MockFilterChain chain = new MockFilterChain();
        // Paths other than /_/execute are not handled, so the filter calls the chain and the chain
        // records the request.
        new RequestHandlerFilter().doFilter(new MockHttpServletRequest("GET", "/other"), new MockHttpServletResponse(), chain);
        assertNotNull(chain.getRequest(), "other paths go on down the chain");
    }
}
