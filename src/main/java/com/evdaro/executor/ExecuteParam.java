package com.evdaro.executor;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: Executor执行参数模型封装类
 **/

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(builderClassName = "ExecuteParamBuilder", buildMethodName = "build")
public class ExecuteParam {
    /**
     * ExecuteId
     */
    private String executeId;
    /**
     * 参数信息
     */
    private Object param;
    /**
     * 上下文信息
     */
    private final Map<String, Object> context = new LinkedHashMap<>();
}
