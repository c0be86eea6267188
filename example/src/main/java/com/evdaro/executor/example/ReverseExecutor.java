/*
 * Returns the string form of the param, reversed, as a successful result. A null param becomes
 * "null" through String.valueOf and is answered as "llun".
 */
package com.evdaro.executor.example;

import com.evdaro.executor.ExecuteParam;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.ExecuteStatus;
import com.evdaro.executor.Executor;
import com.evdaro.executor.IExecutor;

/**
 * A class executor, registered as "reverse": the param's text backwards.
 */
@Executor("reverse")
public class ReverseExecutor implements IExecutor {

    @Override
    public ExecuteResult execute(ExecuteParam param) {
        String text = String.valueOf(param.getParam());
        return ExecuteResult.builder()
                .status(ExecuteStatus.SUCCESS)
                .result(new StringBuilder(text).reverse().toString())
                .build();
    }
}
