/*
 * Contract for turning an ExecuteParam into the argument array for a reflected method.
 */
package com.evdaro.executor;

import java.lang.reflect.Method;

public interface ExecuteParamConverter {

    Object[] convertExecParams(Method method, ExecuteParam execParam);
}
