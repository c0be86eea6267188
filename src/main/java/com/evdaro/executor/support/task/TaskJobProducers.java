/*
 * Static entry point for enqueuing tasks. It checks that an executor exists for the type, makes
 * sure that type's engine is registered and running, and only then hands the task to the engine's
 * execute manager.
 */
package com.evdaro.executor.support.task;

import com.evdaro.executor.ExecutorManager;
import com.evdaro.executor.IExecutor;
import com.evdaro.framework.core.exception.asserts.AssertStatus;

import java.time.LocalDateTime;

/**
 * 生成任务
 */
public class TaskJobProducers {

    private static final TaskExecuteEngine TASK_EXECUTE_ENGINE = TaskExecuteEngine.getInstance();

    /**
     * Synchronized on the class, so two callers cannot both see the engine as not started and
     * start it twice.
     */
    public static synchronized void addTask(String taskType, Object params) {

        IExecutor executor = ExecutorManager.INSTANCE.getExecutor(taskType);
        AssertStatus.notNull(executor, "executor type[{}] not exit.", taskType);

        SingleTaskEngine singleTaskEngine =
                TASK_EXECUTE_ENGINE.addSingleTaskEngine(taskType, executor, 1);

        if (!singleTaskEngine.isStarted()) {
            singleTaskEngine.start();
        }

        TASK_EXECUTE_ENGINE.getExecuteManager().addTask(taskType, params);
    }

    public static synchronized void addTask(String taskType, Object params, LocalDateTime executeEarliestTime) {

        IExecutor executor = ExecutorManager.INSTANCE.getExecutor(taskType);
        AssertStatus.notNull(executor, "executor type[{}] not exit.", taskType);

        SingleTaskEngine singleTaskEngine =
                TASK_EXECUTE_ENGINE.addSingleTaskEngine(taskType, executor, 1);

        if (!singleTaskEngine.isStarted()) {
            singleTaskEngine.start();
        }

        // Same steps as the two-argument form, and the earliest time is passed through unchanged;
        // in the local manager, null means the task is due at once.
        TASK_EXECUTE_ENGINE.getExecuteManager().addTask(taskType, params, executeEarliestTime);
    }

}
