/*
 * Process-wide registry of SingleTaskEngines keyed by task type, with one shared start and close
 * switch. Engines added before start stay LATENT until start, and engines added afterwards start
 * at once. Creating the singleton registers an app lifecycle hook. With switching off, engines
 * start when the app starts. With switching on, app start only registers a switchable, and engines
 * then follow its online and offline calls. App stop closes them if they are running. Each start
 * replaces closed engines with fresh copies, because a SingleTaskEngine cannot restart.
 */
package com.evdaro.executor.support.task;

import com.evdaro.common.converter.util.Assert;
import com.evdaro.common.microkernel.extension.ServiceLoader;
import com.evdaro.executor.ExecutorManager;
import com.evdaro.executor.IExecutor;
import com.evdaro.framework.core.common.utils.EnvUtils;
import com.evdaro.framework.core.domain.ApplicationContainer;
import com.evdaro.framework.core.exception.asserts.Asserts;
import com.evdaro.framework.core.service.lifecycle.AppLifecycle;
import com.evdaro.framework.core.service.lifecycle.AppLifecycleRegistry;
import com.evdaro.framework.core.service.resource.EnvironmentResource;
import com.evdaro.framework.core.service.switchable.SwitchResult;
import com.evdaro.framework.core.service.switchable.Switchable;
import com.evdaro.framework.core.service.switchable.SwitchableRegistry;

import java.io.Closeable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 多线程任务进行中心
 * 1.一个任务类型由{@link SingleTaskEngine}一个线程维护整个任务生命周期
 */
public class TaskExecuteEngine implements Closeable {

    /**
     * volatile makes the fully built instance visible to threads that skip the lock in
     * getInstance.
     */
    private static volatile TaskExecuteEngine instance = null;
    private final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Double-checked locking: the lock is taken only while instance is still null, so at most one
     * instance is created.
     */
    public static TaskExecuteEngine getInstance() {
        if (instance == null) {
            synchronized (TaskExecuteEngine.class) {
                if (instance == null) {
                    instance = new TaskExecuteEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 任务引擎
     * K 任务类型
     * V 任务引擎执行器
     */
    private final Map<String, SingleTaskEngine> taskEngineMap = new ConcurrentHashMap<>();
    /**
     * 任务配置
     */
    private final TaskJobExecuteManager executeManager = ServiceLoader.load(TaskJobExecuteManager.class).getAdaptive();

    /**
     * The lifecycle hook is registered during construction, so the first getInstance call
     * registers it; executor.task.switchable defaults to true.
     */
    TaskExecuteEngine() {
        EnvironmentResource envResource = EnvUtils.getEnvironmentResource();
        startLifeCycle(envResource.getBoolean("executor.task.switchable", true));
    }

    public TaskJobExecuteManager getExecuteManager() {
        return executeManager;
    }

    /**
     * Fails through Asserts when no executor is registered under taskType in ExecutorManager.
     */
    public SingleTaskEngine addSingleTaskEngine(String taskType, int workSize) {
        IExecutor executor = ExecutorManager.INSTANCE.getExecutor(taskType);
        Asserts.notNull(executor, "executor type[" + taskType + "] not exit.");
        return addSingleTaskEngine(taskType, executor, workSize);
    }

    /**
     * synchronized makes the check and put atomic among adders, so each task type gets one engine.
     * For a type that already exists, the executor and workSize given here are ignored.
     */
    public synchronized SingleTaskEngine addSingleTaskEngine(String taskType, IExecutor executor, int workSize) {
        SingleTaskEngine singleTaskEngine;
        if (!taskEngineMap.containsKey(taskType)) {
            //单个任务的构造器
            singleTaskEngine = SingleTaskEngine.Builder.newBuilder(executeManager)
                    .taskExecutor(taskType, executor)
                    .workSize(workSize)
                    .build();
            // 放入map中
            taskEngineMap.put(taskType, singleTaskEngine);
        } else {
            singleTaskEngine = taskEngineMap.get(taskType);
        }

        // 异步启动
        if (started.get() && !singleTaskEngine.isStarted()) {
            singleTaskEngine.start();
        }
        return singleTaskEngine;
    }

    /**
     * Removes the engine before closing it, so the type is no longer listed while close blocks on
     * the workers. An unknown type throws.
     */
    public void closeAndRemove(String taskType) {
        SingleTaskEngine singleTaskEngine = taskEngineMap.remove(taskType);
        if (singleTaskEngine == null) {
            throw new IllegalArgumentException(String.format("taskType : %s not exist!", taskType));
        }
        // 手动关闭
        if (singleTaskEngine.isStarted()) {
            singleTaskEngine.close();
        }
    }

    public void start() {
        // 只启动一次
        Assert.isTrue(started.compareAndSet(false, true), "Cannot be started more than once");
        // 注意，只有未启动的引擎才会去启动，被手动关闭的引擎还是会被启动
        for (Map.Entry<String, SingleTaskEngine> entry : taskEngineMap.entrySet()) {
            SingleTaskEngine singleTaskEngine = entry.getValue();
            if (singleTaskEngine.isClosed()) {
                // A closed engine is swapped for a fresh copy in place; setValue on a
                // ConcurrentHashMap entry writes through to the map.
                singleTaskEngine = singleTaskEngine.copy();
                entry.setValue(singleTaskEngine);
            }
            if (!singleTaskEngine.isStarted()) {
                singleTaskEngine.start();
            }
        }
    }

    @Override
    public void close() {
        // 只关闭一次
        Assert.isTrue(started.compareAndSet(true, false), "Already closed or has not been started");
        // Closes engines one at a time, each blocking until its workers end; LATENT engines are
        // left as they are.
        taskEngineMap.values().forEach(item -> {
            // 如果引擎已启动，则关闭
            if (item.isStarted()) {
                item.close();
            }
        });
    }

    public SingleTaskEngine getByTaskType(String taskType) {
        return taskEngineMap.get(taskType);
    }

    public Collection<SingleTaskEngine> listAllTasks() {
        // Live view of the map rather than a snapshot.
        return taskEngineMap.values();
    }

    public Set<String> listAllTaskTypes() {
        // Live view of the registered task types.
        return taskEngineMap.keySet();
    }

    /**
     * switchable chooses between starting directly at app start and handing control to the
     * switchable registry.
     */
    public void startLifeCycle(boolean switchable) {
        AppLifecycleRegistry appLifecycleRegistry = ServiceLoader.load(AppLifecycleRegistry.class).getDefault();
        appLifecycleRegistry.register("EXECUTOR_APP_LIFECYCLE", new AppLifecycle() {
            @Override
            public void start(ApplicationContainer container) throws Throwable {
                // 开启执行引擎
                if (!switchable) {
                    TaskExecuteEngine.this.start();
                } else {
                    SwitchableRegistry switchableRegistry = ServiceLoader.load(SwitchableRegistry.class).getDefault();
                    switchableRegistry.register("EXECUTOR_APP_SWITCHABLE", new Switchable() {
                        @Override
                        public SwitchResult offline() {
                            // These started checks make repeated offline or online calls return
                            // success without calling start or close, whose assertions would
                            // otherwise fail.
                            if (started.get()) {
                                TaskExecuteEngine.this.close();
                            }
                            return SwitchResult.success(true);
                        }

                        @Override
                        public SwitchResult online() {
                            if (!started.get()) {
                                TaskExecuteEngine.this.start();
                            }
                            return SwitchResult.success(true);
                        }
                    });
                }
            }

            @Override
            public void stop(ApplicationContainer container) throws Throwable {
                // 关闭执行引擎
                if (started.get()) {
                    TaskExecuteEngine.this.close();
                }
            }
        });
    }
}
