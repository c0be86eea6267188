/*
 * In-memory task store holding one LinkedBlockingDeque per task type in a ConcurrentHashMap, with
 * each deque created on the first add for its type. addTask appends to the tail and
 * findByTaskTypeAndStatus polls from the head, so jobs come out in insertion order, except that
 * jobs not yet due are rotated to the tail. The status and lifecycle calls only log or return
 * true, and queued jobs live only in this object's memory.
 */
package com.evdaro.executor.support.task.impl;

import com.evdaro.common.microkernel.auto.AutoService;
import com.evdaro.executor.ExecuteParam;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.ExecuteStatus;
import com.evdaro.executor.support.task.TaskJobExecuteManager;
import com.evdaro.executor.support.task.TaskStatus;
import com.evdaro.executor.support.task.domain.TaskJob;
import com.evdaro.trace.Tracer;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AutoService(spi = TaskJobExecuteManager.class, name = "local")
public class LocalTaskJobExecuteManager implements TaskJobExecuteManager {
    private final static Logger logger = LoggerFactory.getLogger(LocalTaskJobExecuteManager.class);

    private final Map<String, LinkedBlockingDeque<TaskJob>> dequeConcurrentHashMap = new ConcurrentHashMap<>();

    @Override
    public List<String> queryAllTaskJobTypes() {
        // Copies the key set, which lists every type that has ever had a task added, including
        // types whose deque is now empty.
        return new ArrayList<>(dequeConcurrentHashMap.keySet());
    }

    /**
     * Always reports success without checking or recording any status.
     */
    @Override
    public boolean updateStatue(String taskId, TaskStatus preStatus, TaskStatus postStatus) {
        return true;
    }

    @Override
    public boolean startExecuteTask(String taskId, String executor, String batchId) {
        logger.info("execute taskId[{}] start, executor:{}, batchId:{}", taskId, executor, batchId);
        return true;
    }

    @Override
    public boolean finishExecuteTask(String taskId, ExecuteResult executeResult) {
        if (ExecuteStatus.SUCCESS.equals(executeResult.getStatus())) {
            logger.info("execute taskId[{}] success, result:{}", taskId, executeResult.getResult());
        } else {
            logger.info("execute taskId[{}] fail, result:{}", taskId, executeResult.getResult());
        }
        return true;
    }

    @Override
    public List<TaskJob> findByTaskTypeAndStatus(String taskType, TaskStatus taskStatus, int limit) {
        LinkedBlockingDeque<TaskJob> jobLinkedBlockingDeque = dequeConcurrentHashMap.get(taskType);
        if (jobLinkedBlockingDeque == null || jobLinkedBlockingDeque.isEmpty()) {
            return Collections.emptyList();
        }

        List<TaskJob> jobs = new ArrayList<>(limit);
        for (int i = 0; i < limit; i++) {
            TaskJob job = jobLinkedBlockingDeque.pollFirst();
            // stop once the deque is drained
            if (job == null) {
                break;
            }
            // a job not yet due goes back on the tail
            if (job.getExecuteEarliestTime() != null && job.getExecuteEarliestTime().isAfter(LocalDateTime.now())) {
                jobLinkedBlockingDeque.addLast(job);
                continue;
            }
            jobs.add(job);
        }

        return jobs;
    }

    @Override
    public TaskJob getLatestByStatus(String taskType, TaskStatus taskStatus) {
        // Not supported here, so callers that reach it through the adaptive manager get an
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addTask(String taskType, Object params) {
        addTask(taskType, params, null);
    }

    @Override
    public void addTask(String taskType, Object params, LocalDateTime executeEarliestTime) {
        String taskId = UUID.randomUUID().toString();
        // Uses the current trace's id when a tracer with a trace id is present, and otherwise
        // falls back to the random task id.
        String executeId = Optional.ofNullable(Tracer.currentTracer())
                .map(Tracer::getTraceId)
                .orElse(taskId);

        TaskJob taskJob = new TaskJob();
        taskJob.setTaskId(taskId);
        taskJob.setTaskType(taskType);
        taskJob.setExecuteParam(ExecuteParam.builder()
                .param(params).executeId(executeId).build());

        taskJob.setExecuteEarliestTime(executeEarliestTime);

        // computeIfAbsent creates the deque atomically, so concurrent first adds for one type
        // share a single deque.
        LinkedBlockingDeque<TaskJob> jobLinkedBlockingDeque = dequeConcurrentHashMap.computeIfAbsent(taskType, type -> new LinkedBlockingDeque<>());
        logger.info("addTask type:{}, params:{}, executeEarliestTime : {}", taskType, params, executeEarliestTime);
        jobLinkedBlockingDeque.addLast(taskJob);
    }

}
