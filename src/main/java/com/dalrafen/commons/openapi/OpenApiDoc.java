/*
 * Composed annotation that stacks the header, success and failure OpenAPI annotations on a type or
 * method; through Spring's @AliasFor, summary and description feed OpenApiHeader and content feeds
 * OpenApiSuccess, and these aliases resolve only when read through Spring's merged-annotation
 * lookup.
 */
package com.dalrafen.commons.openapi;

import com.dalrafen.commons.dto.ResponseDTO;

import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@OpenApiHeader
@OpenApiSuccess
@OpenApiFailure
public @interface OpenApiDoc {

    @AliasFor(annotation = OpenApiHeader.class, attribute = "summary")
    String summary() default "";

    @AliasFor(annotation = OpenApiHeader.class, attribute = "description")
    String description() default "";

    // Defaults to a JSON body documented with the ResponseDTO schema.
    @AliasFor(annotation = OpenApiSuccess.class, attribute = "content")
    Content content() default @Content(mediaType = "application/json", schema = @Schema(implementation = ResponseDTO.class));
}
