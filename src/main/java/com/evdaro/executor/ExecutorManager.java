/*
 * Keeps a process-wide registry of executors keyed by task type and runs them with metrics,
 * tracing and failure handling. registerExecutor stores each executor wrapped by
 * ExecuteCollector.wrapper, so getExecutor and execute see the wrapper, not the object passed in.
 * execute counts and times the call, turns the input into an ExecuteParam, starts a tracer from or
 * into its context, and returns an ExecuteResult carrying that param's executeId and context map
 * whether the executor returns or throws.
 */
package com.evdaro.executor;

import com.evdaro.common.converter.util.JsonObject;
import com.evdaro.common.converter.util.Jsons;
import com.evdaro.common.metrics.Metrics;
import com.evdaro.common.metrics.metric.counter.Counter;
import com.evdaro.common.metrics.metric.timer.Timer;
import com.evdaro.executor.collector.ExecuteCollector;
import com.evdaro.framework.core.domain.Status;
import com.evdaro.framework.core.exception.StatusCodeException;
import com.evdaro.trace.TraceContext;
import com.evdaro.trace.Tracer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class ExecutorManager {

    private ExecutorManager() {
    }

    /**
     * Task type to wrapped executor; being a ConcurrentHashMap, it rejects a null task type with
     * NullPointerException.
     */
    private final Map<String, IExecutor> factory = new ConcurrentHashMap<>();

    public static final ExecutorManager INSTANCE = new ExecutorManager();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    /**
     * A second registration for the same task type throws StatusCodeException and keeps the first
     * executor.
     */
    public void registerExecutor(String taskType, IExecutor executor) {
        if (!factory.containsKey(taskType)) {
            factory.put(taskType, ExecuteCollector.wrapper(taskType, executor));
        } else {
            throw new StatusCodeException(Status.error(String.format("executor[%s] has exist.", taskType)));
        }
    }

    public IExecutor getExecutor(String taskType) {
        return factory.get(taskType);
    }

    public ExecuteResult execute(String taskType, Object param) {

        // Metrics are tagged by task type and recorded before the executor lookup, so calls for
        // unregistered types are counted too.
        Counter counter = Metrics.counter("T_Executor_Count").tag("type", taskType).get();
        counter.inc();

        Timer timer = Metrics.timer("T_Executor_Timer").tag("type", taskType).get();
        Timer.Context time = timer.time();

        IExecutor executor = getExecutor(taskType);

        // An unknown task type throws rather than producing a FAIL result, because this happens
        // before the try block.
        if (executor == null) {
            throw new IllegalArgumentException(String.format("taskType[%s] not exist!", taskType));
        }

        ExecuteParam executeParam = buildExecuteParam(param);

        // Must come after the param is built, because the tracer reads and writes the param's
        // context map.
        Tracer tracer = startTracer(executeParam);

        try {
            // The executor's own result gets the manager's executeId and the same context map,
            // which now holds the trace context.
            ExecuteResult result = executor.execute(executeParam);
            result.setExecuteId(executeParam.getExecuteId());
            result.setContext(executeParam.getContext());
            return result;
        } catch (Throwable e) {
            // Every Throwable, Errors included, becomes a FAIL result carrying the cause; only the
            // message source differs by type.
            log.error("execute type[{}] param[{}] error", taskType, Jsons.toJsonString(executeParam), e);
            // For StatusCodeException the message is the reason of its status code.
            if (e instanceof StatusCodeException) {
                return ExecuteResult.builder()
                        .executeId(executeParam.getExecuteId())
                        .context(executeParam.getContext())
                        .cause(e)
                        .status(ExecuteStatus.FAIL)
                        .msg(((StatusCodeException) e).getStatusCode().getReason())
                        .build();

            } else if (e instanceof NullPointerException) {
                // toString is used because a NullPointerException may carry no message; it still
                // yields the class name.
                return ExecuteResult.builder()
                        .executeId(executeParam.getExecuteId())
                        .context(executeParam.getContext())
                        .cause(e)
                        .status(ExecuteStatus.FAIL)
                        .msg(e.toString())
                        .build();
            } else {
                // Other throwables use getMessage, which can be null.
                return ExecuteResult.builder()
                        .executeId(executeParam.getExecuteId())
                        .context(executeParam.getContext())
                        .cause(e)
                        .status(ExecuteStatus.FAIL)
                        .msg(e.getMessage())
                        .build();
            }
        } finally {
            // Runs on both success and failure, so a started call always stops its timer and
            // removes its tracer.
            time.stop();
            tracer.remove();
        }
    }

    /**
     * Continues an incoming trace when the context holds one under "$T_Ctx", otherwise starts a
     * new trace named "executor"; either way the key is overwritten with the live tracer's
     * context.
     */
    private Tracer startTracer(ExecuteParam executeParam) {
        Object context = executeParam.getContext().get("$T_Ctx");
        if (context != null) {
            TraceContext traceContext = JsonObject.toJsonObject(context).toJavaObject(TraceContext.class);
            Tracer tracer = Tracer.startTracer(traceContext);
            executeParam.getContext().put("$T_Ctx", tracer.getTraceContext());
            return tracer;
        } else {
            Tracer tracer = Tracer.startTracer("executor");
            executeParam.getContext().put("$T_Ctx", tracer.getTraceContext());
            return tracer;
        }
    }

    /**
     * An ExecuteParam is used as is, so the caller's object is mutated later (executeId,
     * "$T_Ctx"); any other value, null included, is wrapped with a random UUID as executeId.
     */
    private ExecuteParam buildExecuteParam(Object param) {
        ExecuteParam executeParam;
        if (param instanceof ExecuteParam) {
            executeParam = (ExecuteParam) param;
        } else {
            executeParam = ExecuteParam.builder()
                    .param(param)
                    .executeId(UUID.randomUUID().toString())
                    .build();
        }
        // Only a passed-in ExecuteParam can arrive here without an id.
        if (executeParam.getExecuteId() == null) {
            executeParam.setExecuteId(UUID.randomUUID().toString());
        }
        return executeParam;
    }
}
