/*
 * Bean post-processor that scans each bean's class and public methods for @Executor and
 * @TaskExecutor right after instantiation, before property population. A class-level @Executor on
 * an IExecutor bean registers the bean itself in ExecutorManager. A method-level @Executor wraps
 * the method in a MethodExecutor that resolves beans from the application context. @TaskExecutor
 * entries then ask the TaskExecuteEngine singleton for a task engine, which looks the executor up
 * by the same name, so executor registration runs first.
 */
package com.evdaro.executor.spring.processor;

import com.evdaro.executor.Executor;
import com.evdaro.executor.ExecutorManager;
import com.evdaro.executor.IExecutor;
import com.evdaro.executor.MethodExecutor;
import com.evdaro.executor.support.task.TaskExecuteEngine;
import com.evdaro.executor.support.task.TaskExecutor;
import com.evdaro.framework.core.common.utils.Safes;

import java.lang.reflect.Method;

import javax.annotation.Nonnull;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessorAdapter;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotatedElementUtils;

/**
 * 执行器注解解析器
 */
public class AnnotationExecutorProcessor extends InstantiationAwareBeanPostProcessorAdapter implements ApplicationContextAware {

    private ApplicationContext applicationContext;

    @Override
    public boolean postProcessAfterInstantiation(@Nonnull Object bean, @Nonnull String beanName) throws BeansException {
        // Keeps the adapter's answer; false would make Spring skip property population for this
        // bean.
        if (!super.postProcessAfterInstantiation(bean, beanName)) {
            return false;
        }
        // 扫描业务执行器
        processExecutor(bean);
        // 扫描任务型执行器
        processTaskExecutor(bean);
        return true;
    }

    private void processExecutor(Object bean) {
        Class<?> beanClass = bean.getClass();
        // 1.找到类的Executor注解，类上标注的注解可用于一般执行器
        Executor clazzAnnotation = AnnotatedElementUtils.findMergedAnnotation(beanClass, Executor.class);
        // An annotated bean that does not implement IExecutor is passed over without registration.
        if (null != clazzAnnotation && bean instanceof IExecutor) {
            ExecutorManager.INSTANCE.registerExecutor(getExecutorName(clazzAnnotation, beanClass), (IExecutor) bean);
        }
        // 2.找到类的方法Executor注解,类方法上标注的注解可用于方法型执行器
        Method[] methods = beanClass.getMethods();
        for (Method method : methods) {
            Executor annotation = AnnotatedElementUtils.findMergedAnnotation(method, Executor.class);
            if (null != annotation) {
                // Passes a lookup function backed by the application context instead of a bean, so
                // MethodExecutor can obtain instances by type.
                MethodExecutor methodExecutor = new MethodExecutor(beanClass, method, (type) -> applicationContext.getBean(type));
                ExecutorManager.INSTANCE.registerExecutor(getExecutorName(annotation, method), methodExecutor);
            }
        }
    }

    private String getExecutorName(Executor executor, Class<?> clazz) {
        // Uses the simple class name when value is empty; for example, an unnamed @Executor on
        // class OrderSync registers as OrderSync.
        return Safes.ifEmptyThen(executor.value(), clazz::getSimpleName);
    }

    private String getExecutorName(Executor executor, Method method) {
        // Uses the method name when value is empty, so an unnamed annotated method sync registers
        // as sync.
        return Safes.ifEmptyThen(executor.value(), method::getName);
    }

    private void processTaskExecutor(Object bean) {
        Class<?> beanClass = bean.getClass();
        // 1.找到类的TaskExecutor注解，为其添加任务引擎
        TaskExecutor clazzAnnotation = AnnotatedElementUtils.findMergedAnnotation(beanClass, TaskExecutor.class);
        // Requires IExecutor, as the registration above does, so the engine's executor lookup by
        // this name can find the bean.
        if (null != clazzAnnotation && bean instanceof IExecutor) {
            // A task type that already has an engine gets that engine back, and this workSize is
            // ignored.
            TaskExecuteEngine.getInstance().addSingleTaskEngine(getTaskExecutorName(clazzAnnotation, beanClass), clazzAnnotation.workSize());
        }
        // 2.找到类的方法TaskExecutor注解，为其添加任务引擎
        Method[] methods = beanClass.getMethods();
        for (Method method : methods) {
            TaskExecutor annotation = AnnotatedElementUtils.findMergedAnnotation(method, TaskExecutor.class);
            if (null != annotation) {
                // The matching MethodExecutor was already registered under this name by
                // processExecutor, because @TaskExecutor carries @Executor.
                TaskExecuteEngine.getInstance().addSingleTaskEngine(getTaskExecutorName(annotation, method), annotation.workSize());
            }
        }
    }

    private String getTaskExecutorName(TaskExecutor executor, Class<?> clazz) {
        return Safes.ifEmptyThen(executor.value(), clazz::getSimpleName);
    }

    private String getTaskExecutorName(TaskExecutor executor, Method method) {
        return Safes.ifEmptyThen(executor.value(), method::getName);
    }

    /**
     * The context stored here is read only later, inside the MethodExecutor lookup lambdas.
     */
    @Override
    public void setApplicationContext(@Nonnull ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
