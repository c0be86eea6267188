/*
 * Turns the XML annotation-driven element into a bean definition for ExecutorConfiguration, the
 * XML route that parallels @EnableExecutor. The optional support-web-execute attribute becomes the
 * supportWebExecute bean property, which is set through the configuration's setter.
 */
package com.evdaro.executor.spring.config;

import com.evdaro.framework.core.common.utils.Safes;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.AbstractSingleBeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.util.StringUtils;
import org.w3c.dom.Element;

public class AnnotationDrivenBeanDefinitionParser extends AbstractSingleBeanDefinitionParser {

    /**
     * Every element handled by this parser resolves to this one bean id, whatever id the XML gives
     * it.
     */
    public static final String BEAN_NAME = "executorConfiguration";

    public static final String ANNOTATION_DRIVEN = "annotation-driven";

    @Override
    protected String getBeanClassName(@Nonnull Element element) {
        return ExecutorConfiguration.class.getName();
    }

    @Nonnull
    @Override
    protected String resolveId(@Nonnull Element element, @Nonnull AbstractBeanDefinition definition,
            @Nonnull ParserContext parserContext) {
        return BEAN_NAME;
    }

    @Override
    protected void doParse(Element element, @Nonnull BeanDefinitionBuilder builder) {
        // Only the annotation-driven local name sets properties; any other element mapped here
        // yields a bean with no properties set.
        if (ANNOTATION_DRIVEN.equals(element.getLocalName())) {
            String supportWebExecuteValue = element.getAttribute("support-web-execute");
            if (StringUtils.hasLength(supportWebExecuteValue)) {
                // An absent or empty attribute leaves the property unset, so the field keeps its
                // default false; otherwise the text goes through Safes.toBoolean with false as its
                // fallback.
                builder.addPropertyValue("supportWebExecute", Safes.toBoolean(supportWebExecuteValue, false));
            }
        }
    }
}
