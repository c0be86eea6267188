/*
 * Enqueues a task of a given type, optionally not before a given time.
 */
package com.evdaro.executor.support.task;

import java.time.LocalDateTime;

public interface TaskJobProducer {

    void addTask(String taskType, Object params);

    void addTask(String taskType, Object params, LocalDateTime executeEarliestTime);

}
