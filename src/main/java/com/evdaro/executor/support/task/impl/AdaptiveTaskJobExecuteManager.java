/*
 * Dispatching implementation that forwards every TaskJobExecuteManager call to another
 * implementation picked by name. The name comes from the "executor.manager" environment setting,
 * with "local" as the default, and LocalTaskJobExecuteManager is registered under that name. Each
 * call runs the lookup again, so a changed setting redirects only the calls made after it. No
 * method adds behaviour of its own, so results and exceptions are those of the selected target.
 */
package com.evdaro.executor.support.task.impl;

import com.evdaro.common.microkernel.auto.AutoService;
import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.support.task.TaskJobExecuteManager;
import com.evdaro.executor.support.task.TaskStatus;
import com.evdaro.executor.support.task.domain.TaskJob;
import com.evdaro.framework.core.common.utils.EnvUtils;
import com.evdaro.framework.core.service.resource.EnvironmentResource;

import java.time.LocalDateTime;
import java.util.List;

@AutoService(spi = TaskJobExecuteManager.class, name = "*")
public class AdaptiveTaskJobExecuteManager implements TaskJobExecuteManager {

    private final ServiceLoader<TaskJobExecuteManager> target = ServiceLoader.load(TaskJobExecuteManager.class);

    private final EnvironmentResource envResource = EnvUtils.getEnvironmentResource();

    /**
     * Resolves the delegate on every call instead of caching it. For example, with
     * executor.manager unset the name is "local", so every call reaches
     * LocalTaskJobExecuteManager.
     */
    private TaskJobExecuteManager getTarget() {
        return target.get(envResource.getString("executor.manager", "local"));
    }

    @Override
    public List<String> queryAllTaskJobTypes() {
        return getTarget().queryAllTaskJobTypes();
    }

    @Override
    public boolean updateStatue(String taskId, TaskStatus preStatus, TaskStatus postStatus) {
        return getTarget().updateStatue(taskId, preStatus, postStatus);
    }

    @Override
    public boolean startExecuteTask(String taskId, String executor, String batchId) {
        return getTarget().startExecuteTask(taskId, executor, batchId);
    }

    @Override
    public boolean finishExecuteTask(String taskId, ExecuteResult executeResult) {
        return getTarget().finishExecuteTask(taskId, executeResult);
    }

    @Override
    public List<TaskJob> findByTaskTypeAndStatus(String taskType, TaskStatus taskStatus, int dynamicLimit) {
        return getTarget().findByTaskTypeAndStatus(taskType, taskStatus, dynamicLimit);
    }

    @Override
    public TaskJob getLatestByStatus(String taskType, TaskStatus processTaskStatus) {
        return getTarget().getLatestByStatus(taskType, processTaskStatus);
    }

    @Override
    public void addTask(String taskType, Object params) {
        getTarget().addTask(taskType, params);
    }

    @Override
    public void addTask(String taskType, Object params, LocalDateTime executeEarliestTime) {
        getTarget().addTask(taskType, params, executeEarliestTime);
    }

}
