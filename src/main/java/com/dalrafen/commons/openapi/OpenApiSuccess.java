/*
 * Declares the HTTP 200 response on a type or method, describing infoID "0" as success and any
 * other value as an ErrorCode. Users may pass content to name the response media type and schema;
 * by default none is declared.
 */
package com.dalrafen.commons.openapi;

import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * The HTTP 200 response; every outcome, failures included, is carried in its infoID.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@ApiResponse(responseCode = "200", description = "OK; infoID \"0\" is success, any other is an ErrorCode")
public @interface OpenApiSuccess {

    // Forwarded to ApiResponse.content; the empty default leaves the 200 response without a
    // declared body schema.
    @AliasFor(annotation = ApiResponse.class, attribute = "content")
    Content[] content() default {};
}
