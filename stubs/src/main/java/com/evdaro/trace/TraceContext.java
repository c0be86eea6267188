/*
 * Stand-in for the maker's framework: what a trace carries across calls; a plain bean, so it can
 * be built from a map or JSON.
 */
package com.evdaro.trace;

public class TraceContext {

    private String traceId;

    private String name;

    public TraceContext() {
    }

    public TraceContext(String traceId, String name) {
        this.traceId = traceId;
        this.name = name;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "TraceContext{traceId=" + traceId + ", name=" + name + "}";
    }
}
