/*
 * Spring configuration that turns on class-based AspectJ proxies, imports the annotation
 * post-processor and an import selector, and exposes one WebExecuteConfiguration bean. The
 * supportWebExecute flag arrives either from @EnableExecutor attributes through setImportMetadata
 * or from the XML parser through the setter. Both paths set the field before the
 * webExecuteConfiguration factory method reads it.
 */
package com.evdaro.executor.spring.config;

import com.evdaro.executor.spring.annotation.EnableExecutor;
import com.evdaro.executor.spring.processor.AnnotationExecutorProcessor;

import javax.annotation.Nonnull;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportAware;
import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.AnnotationMetadata;

/**
 * exposeProxy lets a bean reach its own proxy through AopContext, and proxyTargetClass makes
 * Spring build subclass proxies even for beans that implement interfaces.
 */
@EnableAspectJAutoProxy(exposeProxy = true, proxyTargetClass = true)
@Import({
        AnnotationExecutorProcessor.class,
        ExecutorConfiguration.CommonWebConfigurationImportSelector.class
})
public class ExecutorConfiguration implements ImportAware {

    private boolean supportWebExecute;

    // Used by the XML bean definition, where there is no importing annotation to read.
    public void setSupportWebExecute(boolean supportWebExecute) {
        this.supportWebExecute = supportWebExecute;
    }

    @Override
    public void setImportMetadata(AnnotationMetadata annotationMetadata) {
        AnnotationAttributes enable = AnnotationAttributes.fromMap(
                annotationMetadata.getAnnotationAttributes(EnableExecutor.class.getName(), false));
        // fromMap yields null when the importing class carries no @EnableExecutor, so an import
        // that comes any other way stops the context here with this exception.
        if (enable == null) {
            throw new IllegalArgumentException("@EnableWebMvc is not present on importing class " + annotationMetadata.getClassName());
        }
        this.supportWebExecute = enable.getBoolean("supportWebExecute");
    }

    @Bean
    public WebExecuteConfiguration webExecuteConfiguration() {
        return new WebExecuteConfiguration(supportWebExecute);
    }

    /**
     * 预留可以导入web配置
     */
    static class CommonWebConfigurationImportSelector implements ImportSelector {

        @Nonnull
        @Override
        public String[] selectImports(@Nonnull AnnotationMetadata importingClassMetadata) {
            // An empty array means this selector adds no further configuration classes.
            return new String[0];
        }
    }
}
