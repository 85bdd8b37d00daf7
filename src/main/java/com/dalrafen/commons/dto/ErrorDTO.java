/*
 * Immutable error payload created through the Lombok builder, since the all-args constructor is
 * package-private; builder fields left unset keep the invalid-request code, message and build-time
 * timestamp, and a null data is left out of JSON.
 */
package com.dalrafen.commons.dto;

import com.dalrafen.commons.constants.ErrorCode;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ErrorDTO {

    @Builder.Default
    private final String infoID = ErrorCode.INVALID_REQUEST;
    
    @Builder.Default
    private final String infoMsg = "Invalid Request";

    /**
     * data is the only field that can change after the object is built.
     */
    @Setter
    private Object data;
    
    @Builder.Default
    private final long timestamp = System.currentTimeMillis();
}
