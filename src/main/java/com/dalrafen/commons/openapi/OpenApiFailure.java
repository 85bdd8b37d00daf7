package com.dalrafen.commons.openapi;

import com.dalrafen.commons.dto.ErrorDTO;

import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The HTTP 403 that LoggingFilter sends when a required header is missing.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@ApiResponse(
    responseCode = "403",
    description = "A required header is missing",
    content = @Content(mediaType = "application/json", schema = @Schema(implementation = ErrorDTO.class)))
public @interface OpenApiFailure {
}
