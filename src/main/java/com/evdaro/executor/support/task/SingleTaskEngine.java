/*
 * Runs one task type. A single main thread repeatedly fetches NEW jobs from TaskJobExecuteManager,
 * asking for at most workSize, hands each job to a fixed worker pool, and waits for the whole
 * batch before polling again. Each job is claimed by a conditional status change to DOING, run by
 * the IExecutor, and finished with its result or a FAIL result. The state moves from LATENT to
 * STARTED in start and from STARTED to CLOSED in close. A closed engine cannot start again, so
 * TaskExecuteEngine replaces it with copy().
 */
package com.evdaro.executor.support.task;

import com.evdaro.common.converter.util.Assert;
import com.evdaro.executor.ExecuteResult;
import com.evdaro.executor.ExecuteStatus;
import com.evdaro.executor.IExecutor;
import com.evdaro.executor.support.task.domain.TaskJob;
import com.evdaro.framework.context.concurrent.ManagedExecutors;
import com.evdaro.framework.core.common.concurrent.thread.NamedThreadFactory;
import com.evdaro.trace.Tracer;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleTaskEngine implements Closeable {
    private static final Logger logger = LoggerFactory.getLogger(SingleTaskEngine.class);

    /**
     * Each awaitTermination call in close blocks at most this many minutes before it logs and
     * waits again.
     */
    private static final long TERMINATION_AWAITING_MINUTES = 2L;

    /**
     * 任务类型
     */
    private final String taskType;
    /**
     * 业务逻辑执行器
     */
    private final IExecutor executor;
    /**
     * 执行器管理服务类
     */
    private final TaskJobExecuteManager executeManager;
    /**
     * 内部线程池工作主线程
     */
    private final ExecutorService selfExecutorService;
    /**
     * 任务执行线程池
     */
    private final ExecutorService taskExecutorService;
    /**
     * 工作循环等待时间 单位秒
     */
    private final long loopWaitTime;

    /**
     * Set by close so that the finally block of the running loop iteration stops resubmitting the
     * loop.
     */
    private final AtomicBoolean stop = new AtomicBoolean(false);

    /**
     * Changed only by compare-and-set in start and close, which makes each transition happen at
     * most once.
     */
    private final AtomicReference<State> state = new AtomicReference<>(State.LATENT);

    /**
     * Future of the latest loop iteration; each requeue replaces it and close clears it.
     */
    private final AtomicReference<Future<?>> ourTask = new AtomicReference<>(null);

    /**
     * 工作线程数大小
     */
    private final int workSize;

    /**
     * Both executor services are created here, so every instance, including one made by copy, owns
     * new pools that close shuts down.
     */
    protected SingleTaskEngine(String taskType, IExecutor executor, TaskJobExecuteManager executeManager, int workSize, long loopWaitTime) {
        this.taskType = taskType;
        this.executeManager = executeManager;
        this.executor = executor;
        this.workSize = workSize;
        this.loopWaitTime = loopWaitTime;
        // 创建线程池
        this.selfExecutorService = ManagedExecutors.newSingleThreadExecutor(1,
                new NamedThreadFactory("SingleTaskEngine-" + taskType + "-Main", true));
        // Has exactly workSize threads, matching the workSize limit passed to the job query, so a
        // full batch can run at once.
        this.taskExecutorService = ManagedExecutors.newFixedThreadPool(workSize, workSize,
                new NamedThreadFactory("SingleTaskEngine-" + taskType + "-Worker", true));
    }

    public static class Builder {
        /**
         * Defaults are one worker and a 10-second sleep when a poll finds no jobs.
         */
        private static final int DEFAULT_WORK_SIZE = 1;
        private static final long DEFAULT_LOOP_WAIT_TIME = 10L;
        private final TaskJobExecuteManager executeManager;
        private String taskType;
        private IExecutor executor;
        private int workSize;
        private long loopWaitTime;

        public static Builder newBuilder(TaskJobExecuteManager executeManager) {
            return new Builder(executeManager);
        }

        public Builder(TaskJobExecuteManager executeManager) {
            this.executeManager = executeManager;
            this.workSize = DEFAULT_WORK_SIZE;
            this.loopWaitTime = DEFAULT_LOOP_WAIT_TIME;
        }

        /**
         * 配置任务执行器
         *
         * @param executor 任务执行器
         * @return this self
         */
        public Builder taskExecutor(String taskType, IExecutor executor) {
            this.taskType = taskType;
            this.executor = executor;
            return this;
        }

        /**
         * 配置工作线程数量
         *
         * @param workSize 工作线程数量
         * @return this self
         */
        public Builder workSize(int workSize) {
            this.workSize = workSize;
            return this;
        }

        /**
         * 设置任务循环等待时间
         *
         * @param loopWaitTime 循环等待时间，单位秒
         * @return self
         */
        public Builder setLoopWaitTime(long loopWaitTime) {
            this.loopWaitTime = loopWaitTime;
            return this;
        }

        /**
         * 构建出单任务执行器
         *
         * @return 构建好的单任务执行器
         */
        public SingleTaskEngine build() {
            // Only the executor is checked; taskType may be null and would then appear as "null"
            // in thread names.
            Assert.notNull(executor, "taskExecutor can't be null!");
            return new SingleTaskEngine(taskType, executor, executeManager, workSize, loopWaitTime);
        }

    }


    public String getTaskType() {
        return taskType;
    }

    /**
     * Counts as cancelled whenever there is no loop future or the engine is not STARTED, so every
     * LATENT or CLOSED engine reports true.
     */
    public boolean isCancelled() {
        Future<?> future = ourTask.get();
        if (future == null || State.CLOSED.equals(state.get()) || State.LATENT.equals(state.get())) {
            return true;
        }
        return future.isCancelled();
    }

    public boolean isClosed() {
        return Objects.equals(State.CLOSED, state.get());
    }

    public boolean isDone() {
        Future<?> future = ourTask.get();
        // The cancelled check returns before a null future could be used.
        if (isCancelled()) {
            return false;
        }
        // Each iteration resubmits itself, so this reflects only the latest iteration's future.
        return future.isDone();
    }

    public boolean isLatent() {
        return Objects.equals(State.LATENT, state.get());
    }

    public boolean isStarted() {
        return Objects.equals(State.STARTED, state.get());
    }

    /**
     * 启动任务引擎
     */
    public void start() {
        // The compare-and-set allows only one start, and it rejects a CLOSED engine as well.
        Assert.isTrue(state.compareAndSet(State.LATENT, State.STARTED), "Cannot be started more than once");
        Assert.isTrue(!selfExecutorService.isShutdown(), "Already started");

        // Clears stop before the first submit so the loop's finally block keeps requeueing.
        stop.set(false);
        internalRequeue();
        logger.info("SingleTaskEngine-{} started.", taskType);
    }

    @Override
    public void close() {
        // Only a STARTED engine can close; closing a LATENT engine fails this assertion.
        Assert.isTrue(state.compareAndSet(State.STARTED, State.CLOSED), "Already closed or has not been started");

        // Clearing the future first makes isCancelled report true at once.
        ourTask.set(null);
        // Set before shutdown so a finishing iteration does not requeue; internalRequeue also sees
        // CLOSED and submits nothing.
        stop.set(true);
        selfExecutorService.shutdown();
        // shutdown lets queued and running jobs finish, and the waits below block until they end.
        taskExecutorService.shutdown();
        // 任务执行服务调用awaitTermination阻塞直到线程终止，每次最多阻塞2分钟
        long taskAlreadyWait = 0;
        try {
            // Waits in 2-minute steps and logs the running total (2, 4, 6 minutes and so on) until
            // the workers end; an interrupt stops the wait after it is logged.
            while (!taskExecutorService.awaitTermination(TERMINATION_AWAITING_MINUTES, TimeUnit.MINUTES)) {
                taskAlreadyWait += TERMINATION_AWAITING_MINUTES;
                logger.error("TaskExecutor.destroy : taskExecutor still alive after {} minutes...", taskAlreadyWait);
            }
        } catch (InterruptedException e) {
            logger.error("TaskExecutor.destroy : error during taskExecutor awaitTermination.", e);
        }

        long selfAlreadyWait = 0;
        try {
            // The main thread is awaited after the workers because its loop can be blocked on the
            // batch latch until every worker job counts down.
            while (!selfExecutorService.awaitTermination(TERMINATION_AWAITING_MINUTES, TimeUnit.MINUTES)) {
                selfAlreadyWait += TERMINATION_AWAITING_MINUTES;
                logger.error("SelfExecutor.destroy : selfExecutor still alive after {} minutes...", selfAlreadyWait);
            }
        } catch (InterruptedException e) {
            logger.error("SelfExecutor.destroy : error during selfExecutor awaitTermination.", e);
        }

        logger.info("SingleTaskEngine-{} closed.", taskType);
    }

    /**
     * Submits one loop iteration to the main thread. When that iteration ends for any reason,
     * including a Throwable, its finally block submits the next one unless stop is set. Returns
     * false without submitting when the engine is not STARTED. The method is synchronized, so
     * concurrent calls check the state and set ourTask one at a time.
     */
    protected synchronized boolean internalRequeue() {
        if (State.STARTED.equals(state.get())) {
            Future<Void> task = selfExecutorService.submit(() -> {
                try {
                    doTaskLoop();
                } catch (Throwable throwable) {
                    logger.error("task loop error", throwable);
                } finally {
                    if (!stop.get()) {
                        internalRequeue();
                    }
                }
                return null;
            });
            ourTask.set(task);
            return true;
        }
        return false;
    }

    /**
     * 实际的执行逻辑
     */
    private void doTaskLoop() {
        // Each iteration gets its own tracer, removed in finally so the reused main thread carries
        // no trace context into the next poll.
        Tracer tracer = Tracer.startTracer();
        try {
            List<TaskJob> taskList = new ArrayList<>();
            // 获取业务数据，查询分页业务数据
            List<TaskJob> taskJobs = executeManager.findByTaskTypeAndStatus(taskType, TaskStatus.NEW, workSize);
            if (taskJobs != null) {
                taskList.addAll(taskJobs);
            }
            // 1.没有任务可执行，允许等待一段时间
            if (taskList.isEmpty()) {
                try {
                    logger.warn("Task-[{}]-Factory  is empty, now sleep then continue.", taskType);
                    // An empty poll sleeps loopWaitTime seconds (10 by default) and returns, and
                    // the requeue then starts the next poll.
                    TimeUnit.SECONDS.sleep(loopWaitTime);
                    return;
                } catch (InterruptedException e) {
                    logger.error("Task-[" + taskType + "]-Factory sleep was interrupted.", e);
                    return;
                }
            }

            // 2.有任务可执行，逐一交给执行引擎池处理
            logger.info("[{}]runEngine : fetch task ==> {}", taskType, taskList);
            // One count per job, counted down in finally so a failing job still releases the wait;
            // for 3 jobs, await returns after the third job ends.
            CountDownLatch endGate = new CountDownLatch(taskList.size());
            for (TaskJob task : taskList) {
                taskExecutorService.submit(() -> {
                    try {
                        doTask(task);
                    } finally {
                        endGate.countDown();
                    }
                });
            }
            // The next poll begins only after every job of this batch has finished.
            endGate.await();
        } catch (Exception e) {
            logger.error("doTaskLoop error!", e);
        } finally {
            // 避免追踪上下文不正常
            tracer.remove();
        }
    }


    /**
     * Claims the job by changing its status from the value read at fetch time to DOING; a false
     * result means the status no longer matched, and the job is skipped without being run. Any
     * Throwable, including one from that update, ends in a FAIL result that carries the exception
     * message, and a failure to record it is only logged, so the worker thread stays alive.
     */
    protected void doTask(TaskJob taskJob) {
        String taskId = taskJob.getTaskId();
        String executeId = taskJob.getExecuteParam().getExecuteId();
        try {
            // 1.任务状态更新为执行中,乐观更新方式
            if (!executeManager.updateStatue(taskId, taskJob.getStatus(), TaskStatus.DOING)) {
                return;
            }
            // 2.记录任务执行开始时间
            executeManager.startExecuteTask(taskId, executor.toString(), executeId);
            // 3.任务真实执行逻辑
            ExecuteResult executeResult = executor.execute(taskJob.getExecuteParam());
            // 4.记录任务执行结束时间,更改任务状态
            executeManager.finishExecuteTask(taskId, executeResult);
        } catch (Throwable ex) {
            logger.error("execute task[" + taskType + "] error!", ex);
            try {
                // 记录任务状态为失败，并保存执行信息
                executeManager.finishExecuteTask(taskId, ExecuteResult.builder()
                        .executeId(executeId).status(ExecuteStatus.FAIL)
                        .msg(ex.getMessage()).build());
            } catch (Exception e) {
                logger.error("update statistics task[" + taskType + "] error!", e);
            }
        }
    }

    /**
     * 完全制作一份该引擎的拷贝
     *
     * @return 引擎副本
     */
    protected SingleTaskEngine copy() {
        // Builds a fresh LATENT engine with the same settings and new pools, which is how a CLOSED
        // engine is brought back.
        return new SingleTaskEngine(taskType, executor, executeManager, workSize, loopWaitTime);
    }

}
