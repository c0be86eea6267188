/*
 * Runs one reflected method as an executor: the target instance comes lazily from a bean factory,
 * arguments come from MethodParamParser applied to the param's payload, and the return value is
 * wrapped in a SUCCESS ExecuteResult. Exceptions from the method are rethrown unwrapped.
 */
package com.evdaro.executor;

import com.evdaro.framework.core.common.parser.MethodParamParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

public class MethodExecutor implements IExecutor {

    /**
     * bean实例工厂
     */
    private final Function<Class<?>, Object> beanFactory;

    /**
     * 执行方法所在类的实例
     */
    private volatile Object taskClassInstance;

    /***
     * 执行方法所在的类
     */
    private final Class<?> taskClass;

    /**
     * 执行方法对象
     */
    private final Method taskMethod;


    /**
     * Read once in init; decides whether execute expects a return value.
     */
    private Class<?> returnType;

    /**
     * 参数解析器
     */
    private MethodParamParser methodParamParser;

    /**
     * The parser is built here, but the bean factory is not called until the first execute.
     */
    public MethodExecutor(Class<?> taskClass, Method taskMethod, Function<Class<?>, Object> beanFactory) {
        this.taskClass = taskClass;
        this.taskMethod = taskMethod;
        this.beanFactory = beanFactory;
        init();

    }

    private void init() {
        this.returnType = taskMethod.getReturnType();
        this.methodParamParser = new MethodParamParser(this.taskMethod);
    }

    /**
     * Ignores its method argument; the parser bound to taskMethod turns execParam.getParam() into
     * the argument array.
     */
    public final ExecuteParamConverter defaultConverter = new ExecuteParamConverter() {
        @Override
        public Object[] convertExecParams(Method method, ExecuteParam execParam) {
            return methodParamParser.parse(execParam.getParam());
        }
    };

    /**
     * Double-checked locking on a volatile field shares one instance across threads; a null from
     * the factory makes the next call try again.
     */
    public Object getTaskClassInstance() {
        if (taskClassInstance == null) {
            synchronized (this) {
                if (taskClassInstance == null) {
                    taskClassInstance = beanFactory.apply(taskClass);
                }
            }
        }
        return taskClassInstance;
    }

    @Override
    public ExecuteResult execute(ExecuteParam param) throws Throwable {
        try {
            // Only a declared void return matches; such calls report SUCCESS with no result.
            if (void.class.isAssignableFrom(returnType)) {
                taskMethod.invoke(getTaskClassInstance(), defaultConverter.convertExecParams(taskMethod, param));
                return ExecuteResult.builder().executeId(param.getExecuteId()).status(ExecuteStatus.SUCCESS).build();
            } else {
                Object returnValue = taskMethod.invoke(getTaskClassInstance(), defaultConverter.convertExecParams(taskMethod, param));
                // A method that builds its own ExecuteResult is returned unchanged, keeping its
                // status.
                if (returnValue instanceof ExecuteResult) {
                    return (ExecuteResult) returnValue;
                }
                return ExecuteResult.builder()
                        .executeId(param.getExecuteId())
                        .status(ExecuteStatus.SUCCESS)
                        .result(returnValue).build();
            }
        } catch (Throwable ex) {
            // Throws the exception raised inside the method instead of the reflection wrapper;
            // any other exception is thrown as it is.
            Throwable targetException = ex instanceof InvocationTargetException ? ex.getCause() : ex;
            // Falls back to the original exception when the wrapper has no cause.
            targetException = targetException == null ? ex : targetException;
            throw targetException;
        }
    }

    /**
     * 输出执行器描述
     */
    @Override
    public String toString() {
        // Gives the form DeclaringClass#method; the collector wrapper's toString delegates here.
        return taskMethod.getDeclaringClass().getName() + "#" + taskMethod.getName();
    }
}
