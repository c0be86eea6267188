/*
 * Stand-in for the maker's framework: a trace bound to the current thread. Starting one sets it as
 * the thread's current trace; remove() puts back the one that was current before.
 */
package com.evdaro.trace;

import java.util.UUID;

public final class Tracer {

    private static final ThreadLocal<Tracer> CURRENT = new ThreadLocal<>();

    private final TraceContext traceContext;

    private final Tracer previous;

    private Tracer(TraceContext traceContext) {
        this.traceContext = traceContext;
        this.previous = CURRENT.get();
        CURRENT.set(this);
    }

    public static Tracer startTracer() {
        return startTracer("trace");
    }

    public static Tracer startTracer(String name) {
        return new Tracer(new TraceContext(UUID.randomUUID().toString().replace("-", ""), name));
    }

    /**
     * Continues the caller's trace: the trace id stays the caller's.
     */
    public static Tracer startTracer(TraceContext context) {
        return new Tracer(new TraceContext(context.getTraceId(), context.getName()));
    }

    /**
     * The thread's current trace, or null.
     */
    public static Tracer currentTracer() {
        return CURRENT.get();
    }

    public TraceContext getTraceContext() {
        return traceContext;
    }

    public String getTraceId() {
        return traceContext.getTraceId();
    }

    public void remove() {
        if (previous == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(previous);
        }
    }
}
