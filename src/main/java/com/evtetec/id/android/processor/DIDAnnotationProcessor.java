/*
 * Reports uses of elements marked with DIDInternalElement from code whose package name does not
 * contain ONEID_PACKAGE, while javac compiles. init registers this processor as a TaskListener on
 * the javac task. process does no work; finished does, on each ANALYZE event, when symbols have
 * been resolved. A TreeScanner hands import names and method-call targets to processJcTree, which
 * resolves each one to its symbol and checks it for the annotation. getAnnotationMessage builds
 * the text, which is printed as an error or a mandatory warning at that tree node.
 */
package com.evtetec.id.android.processor;

import com.sun.source.tree.ImportTree;
import com.sun.source.tree.MethodInvocationTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TaskEvent;
import com.sun.source.util.TaskListener;
import com.sun.source.util.TreeScanner;
import com.sun.source.util.Trees;
import com.sun.tools.javac.processing.JavacProcessingEnvironment;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.util.Context;

import java.util.Collections;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.evtetec.id.android.processor.DIDInternalElement")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class DIDAnnotationProcessor extends AbstractProcessor implements TaskListener {
    /**
     * Compared with String.contains, so a package whose name includes this text anywhere,
     * subpackages included, is exempt from the check.
     */
    private static final String ONEID_PACKAGE = "com.evtetec.id.android";
    private static final String DEFAULT_METHOD_FORMAT = "%s#%s";

    /**
     * Both formats take three arguments: the lower-cased element kind, the element name, and the
     * kind again.
     */
    private static final String ERROR_MESSAGE_FORMAT =
            "Usage of %s (%s) is restricted. The %s is internal to OneID SDK.";
    private static final String WARNING_MESSAGE_FORMAT =
            "Usage of %s (%s) is restricted. The %s is internal to OneID SDK and is subject to change without notice. "
                    + "Use at your own risk!";

    private Trees trees;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        // Kept so that printMessage can place each message at the offending tree node.
        trees = Trees.instance(processingEnv);

        // The cast only works inside javac's own environment; under another compiler it throws
        // ClassCastException. If the context holds no JavacTask, no listener is set and no uses
        // are ever reported.
        Context context = ((JavacProcessingEnvironment) processingEnv).getContext();
        JavacTask task = context.get(JavacTask.class);
        if (task != null) {
            task.setTaskListener(this);
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // This override takes precedence over the version in the annotation above, so the
        // processor accepts whatever the running compiler supports.
        return SourceVersion.latestSupported();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        return Collections.singleton(DIDInternalElement.class.getName());
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // This simply doesn't matter. See {@link #finished} for the real implementation
        return true;
    }

    @Override
    public void started(TaskEvent taskEvent) {
        // Nothing to do here
    }

    @Override
    public void finished(TaskEvent taskEvent) {
        if (taskEvent.getKind() == TaskEvent.Kind.ANALYZE) {
            // A file in the unnamed package gives null here. The empty string never contains
            // ONEID_PACKAGE, so such files are still checked.
            final String packageName = taskEvent.getCompilationUnit().getPackageName() == null
                    ? "" : taskEvent.getCompilationUnit().getPackageName().toString();
            taskEvent.getCompilationUnit().accept(new TreeScanner<Void, Void>() {
                @Override
                public Void visitImport(ImportTree importTree, Void aVoid) {
                    // For a single-type import, the qualified name resolves to the imported class,
                    // so importing an annotated type is reported even if it is never called.
                    processJcTree((JCTree) importTree.getQualifiedIdentifier(), packageName, taskEvent);
                    return super.visitImport(importTree, aVoid);
                }

                @Override
                public Void visitMethodInvocation(MethodInvocationTree methodInv, Void aVoid) {
                    // The select is either a bare name or a member access such as a.foo, and
                    // either one resolves to the called method. Calling super keeps scanning into
                    // the arguments, so both calls in a(b()) are checked.
                    processJcTree((JCTree) methodInv.getMethodSelect(), packageName, taskEvent);
                    return super.visitMethodInvocation(methodInv, aVoid);
                }
            }, null);
        }
    }

    private void processJcTree(JCTree jcTree, String packageName, TaskEvent taskEvent) {
        Element element = TreeInfo.symbol(jcTree);
        if (element != null) {
            DIDInternalElement annotation = element.getAnnotation(DIDInternalElement.class);
            if (annotation != null && !packageName.contains(ONEID_PACKAGE)) {
                // ERROR makes the compilation fail; the warning kind reports the use without
                // stopping the build.
                Diagnostic.Kind kind = annotation.isError() ? Diagnostic.Kind.ERROR : Diagnostic.Kind.MANDATORY_WARNING;
                trees.printMessage(kind, getAnnotationMessage(element, annotation.isError()), jcTree, taskEvent.getCompilationUnit());
            }
        }
    }

    private String getAnnotationMessage(Element element, boolean isError) {
        String elementName = element.toString();
        // A method's toString gives only its name and parameter types, so the enclosing type is
        // put in front. For example, foo(int) declared in com.x.A becomes com.x.A#foo(int), and
        // its kind prints as method.
        if (element.getKind() == ElementKind.METHOD) {
            elementName =
                    String.format(DEFAULT_METHOD_FORMAT, element.getEnclosingElement().toString(), element.toString());
        }
        String typeString = element.getKind().toString().toLowerCase();
        return String.format(isError ? ERROR_MESSAGE_FORMAT : WARNING_MESSAGE_FORMAT, typeString, elementName,
                typeString);
    }
}
