package com.evdaro.executor;

/**
 * A class executor registered under its simple class name.
 */
@Executor
public class UpperExecutor implements IExecutor {

    @Override
    public ExecuteResult execute(ExecuteParam param) {
        return ExecuteResult.builder().status(ExecuteStatus.SUCCESS).result(String.valueOf(param.getParam()).toUpperCase()).build();
    }
}
