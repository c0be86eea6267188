package com.evdaro.executor;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Result of one executor run.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(builderClassName = "ExecuteResultBuilder", buildMethodName = "build")
public class ExecuteResult {
    /**
     * ExecuteId
     */
    private String executeId;
    /**
     * Outcome of the execution.
     */
    private ExecuteStatus status;
    /**
     * Value returned by the executor.
     */
    private Object result;
    /**
     * Failure message.
     */
    private String msg;
    /**
     * Error that made the execution fail.
     */
    private Throwable cause;
    /**
     * Context of the run, with the trace under $T_Ctx.
     */
    private Map<String, Object> context;
}
