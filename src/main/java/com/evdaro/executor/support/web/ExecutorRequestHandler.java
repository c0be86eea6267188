/*
 * Serves task-execution requests: it reads a task type and a parameter from the request and passes
 * them to the shared ExecutorManager instance. It then writes the outcome to the response as a
 * JSON Response, either success wrapping the ExecuteResult or error with a message. A blank type
 * is rejected before anything runs. On a POST with no "param" value, the raw request body is used
 * as the parameter instead.
 */
package com.evdaro.executor.support.web;

import com.evdaro.common.converter.util.Jsons;
import com.evdaro.common.converter.util.Strings;
import com.evdaro.common.microkernel.extension.Activate;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.ExecutorManager;
import com.evdaro.framework.core.domain.protocol.Response;
import com.evdaro.framework.web.WebConstants;
import com.evdaro.framework.web.service.handler.RequestHandler;
import com.evdaro.framework.web.service.handler.annotation.MatchingPattern;
import com.evdaro.framework.web.utils.WebUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Activate(group = "requestHandler")
@MatchingPattern(value = "/_/execute", scope = MatchingPattern.Scope.INTRANET)
public class ExecutorRequestHandler implements RequestHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExecutorRequestHandler.class);

    @Override
    public boolean handle(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
        // The content type and writer are set up first so the validation error and both execution
        // outcomes all write JSON through the same writer.
        response.setContentType(WebConstants.CONTENT_TYPE_JSON);
        PrintWriter writer = response.getWriter();
        String taskType = request.getParameter("type");
        if (Strings.isBlank(taskType)) {
            WebUtils.write(writer, Jsons.toJsonString(Response.error("type不能为空")));
            return false;
        }
        String param = request.getParameter("param");
        // The comparison is exact and case-sensitive, so only the literal method name "POST"
        // enables the body fallback.
        boolean isPostRequest = request.getMethod().equals("POST");
        // A non-blank "param" takes precedence, so a POST carrying param=x runs with x and its
        // body is never read.
        if (isPostRequest && Strings.isBlank(param)) {
            param = WebUtils.getRequestBody(request);
        }
        try {
            ExecuteResult executeResult = ExecutorManager.INSTANCE.execute(taskType, param);
            WebUtils.write(writer, Jsons.toJsonString(Response.success(executeResult)));
        } catch (Exception e) {
            // Only the task type is logged here, not the exception. The client receives
            // e.getMessage(), which the language allows to be null.
            LOGGER.error("ExecutorRequestHandler execute error, type:{}", taskType);
            WebUtils.write(writer, Jsons.toJsonString(Response.error(e.getMessage())));
        }
        // Both the success and the caught-failure paths end here and return false.
        return false;
    }

}
