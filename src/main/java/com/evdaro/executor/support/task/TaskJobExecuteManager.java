/*
 * Contract for a pluggable task store. Producers enqueue tasks by type, and a runner lists the
 * known types, fetches jobs of a type, then marks each one started and finished. Implementations
 * are chosen through the SPI extension mechanism.
 */
package com.evdaro.executor.support.task;

import com.evdaro.common.microkernel.extension.SPI;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.support.task.domain.TaskJob;

import java.util.List;

@SPI
public interface TaskJobExecuteManager extends TaskJobProducer {

    List<String> queryAllTaskJobTypes();

    boolean updateStatue(String taskId, TaskStatus preStatus, TaskStatus postStatus);

    boolean startExecuteTask(String taskId, String executor, String batchId);

    boolean finishExecuteTask(String taskId, ExecuteResult executeResult);

    List<TaskJob> findByTaskTypeAndStatus(String taskType, TaskStatus taskStatus, int dynamicLimit);

    TaskJob getLatestByStatus(String taskType, TaskStatus processTaskStatus);

}
