/*
 * Stand-in for the maker's framework: writes META-INF/services/<spi> with the classes that carry
 * @AutoService, one class name a line.
 */
package com.evdaro.common.microkernel.auto;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

public class AutoServiceProcessor extends AbstractProcessor {

    /**
     * spi class name to the implementation class names found so far.
     */
    private final Map<String, Set<String>> services = new TreeMap<>();

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        return Collections.singleton(AutoService.class.getName());
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        if (roundEnv.processingOver()) {
            writeServices();
            return false;
        }
        for (Element element : roundEnv.getElementsAnnotatedWith(AutoService.class)) {
            String implementation = processingEnv.getElementUtils().getBinaryName((TypeElement) element).toString();
            services.computeIfAbsent(spiOf(element), k -> new TreeSet<>()).add(implementation);
        }
        return false;
    }

    /**
     * Read from the annotation mirror, since the spi class may not be loadable while compiling.
     */
    private String spiOf(Element element) {
        for (AnnotationMirror mirror : element.getAnnotationMirrors()) {
            if (!mirror.getAnnotationType().toString().equals(AutoService.class.getName())) {
                continue;
            }
            for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> entry : mirror.getElementValues().entrySet()) {
                if (entry.getKey().getSimpleName().contentEquals("spi")) {
                    DeclaredType type = (DeclaredType) entry.getValue().getValue();
                    return processingEnv.getElementUtils().getBinaryName((TypeElement) type.asElement()).toString();
                }
            }
        }
        throw new IllegalStateException("no spi on " + element);
    }

    private void writeServices() {
        for (Map.Entry<String, Set<String>> entry : services.entrySet()) {
            try {
                FileObject file = processingEnv.getFiler()
                        .createResource(StandardLocation.CLASS_OUTPUT, "", "META-INF/services/" + entry.getKey());
                try (Writer writer = new java.io.OutputStreamWriter(file.openOutputStream(), StandardCharsets.UTF_8)) {
                    for (String implementation : entry.getValue()) {
                        writer.write(implementation + "\n");
                    }
                }
            } catch (IOException e) {
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "cannot write services of " + entry.getKey() + ": " + e);
            }
        }
    }
}
