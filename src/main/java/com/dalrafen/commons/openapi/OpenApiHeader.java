/*
 * Meta-annotated with swagger's Operation, so placing it on a type or method declares an
 * operation. The two @AliasFor attributes pass summary and description through to Operation when
 * read via Spring's merged-annotation support, and both default to empty strings.
 */
package com.dalrafen.commons.openapi;

import io.swagger.v3.oas.annotations.Operation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * Stands for the swagger Operation, forwarding its summary and description.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Operation
public @interface OpenApiHeader {

    // Whatever is set here becomes Operation.summary, e.g. the summary text that appears under the
    // path in the generated docs.
    @AliasFor(annotation = Operation.class, attribute = "summary")
    String summary() default "";

    // Forwarded to Operation.description; left empty when not given.
    @AliasFor(annotation = Operation.class, attribute = "description")
    String description() default "";
}
