/*
 * Spring XML namespace handler that sends the annotation-driven element to
 * AnnotationDrivenBeanDefinitionParser.
 */
package com.evdaro.executor.spring.config;

import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

public class ExecutorNamespaceHandler extends NamespaceHandlerSupport {

    @Override
    public void init() {
        registerBeanDefinitionParser("annotation-driven", new AnnotationDrivenBeanDefinitionParser());
    }
}
