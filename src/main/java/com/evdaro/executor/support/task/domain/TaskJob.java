/*
 * Serializable record of one queued task: its id and type, status, timing, execution parameter and
 * result, and who ran it. It is a plain mutable bean that the managers fill in, and
 * LocalTaskJobExecuteManager sets only the id, type, parameter and earliest time.
 */
package com.evdaro.executor.support.task.domain;

import com.evdaro.executor.ExecuteParam;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.support.task.TaskStatus;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hash code cover every field, including the mutable status and times, so changing a
 * job while it sits in a hash-based collection leaves it filed under its old hash.
 */
@EqualsAndHashCode
@ToString
public class TaskJob implements Serializable {

    private static final long serialVersionUID = 1L;

    private String taskId;

    private String taskType;

    /**
     * LocalTaskJobExecuteManager.addTask leaves this null, and nothing in the local manager moves
     * it through the TaskStatus values.
     */
    private TaskStatus status;

    private LocalDateTime execStartTime;

    private LocalDateTime execEndTime;

    /**
     * Null means the job is due at once; LocalTaskJobExecuteManager puts a job whose time is still
     * after now back on the tail.
     */
    private LocalDateTime executeEarliestTime;

    /**
     * LocalTaskJobExecuteManager builds this from the caller's params plus an execute id, which is
     * the current trace id or else the task id.
     */
    private ExecuteParam executeParam;

    private ExecuteResult executeResult;

    private String executor;

    private String hostName;

    public String getTaskId() {
        return this.taskId;
    }

    public String getTaskType() {
        return this.taskType;
    }

    public TaskStatus getStatus() {
        return this.status;
    }

    public LocalDateTime getExecStartTime() {
        return this.execStartTime;
    }

    public LocalDateTime getExecEndTime() {
        return this.execEndTime;
    }

    public LocalDateTime getExecuteEarliestTime() {
        return this.executeEarliestTime;
    }

    public ExecuteParam getExecuteParam() {
        return this.executeParam;
    }

    public ExecuteResult getExecuteResult() {
        return this.executeResult;
    }

    public String getExecutor() {
        return this.executor;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setTaskId(final String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(final String taskType) {
        this.taskType = taskType;
    }

    public void setStatus(final TaskStatus status) {
        this.status = status;
    }

    public void setExecStartTime(final LocalDateTime execStartTime) {
        this.execStartTime = execStartTime;
    }

    public void setExecEndTime(final LocalDateTime execEndTime) {
        this.execEndTime = execEndTime;
    }

    public void setExecuteEarliestTime(final LocalDateTime executeEarliestTime) {
        this.executeEarliestTime = executeEarliestTime;
    }

    public void setExecuteParam(final ExecuteParam executeParam) {
        this.executeParam = executeParam;
    }

    public void setExecuteResult(final ExecuteResult executeResult) {
        this.executeResult = executeResult;
    }

    public void setExecutor(final String executor) {
        this.executor = executor;
    }

    public void setHostName(final String hostName) {
        this.hostName = hostName;
    }

}
