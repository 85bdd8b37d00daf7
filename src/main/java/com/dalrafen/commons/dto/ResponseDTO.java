/*
 * Generic success envelope created through the Lombok builder, since the all-args constructor is
 * package-private; unset fields default to the success code, "success" and the build time, and
 * null data is omitted from JSON output.
 */
package com.dalrafen.commons.dto;

import com.dalrafen.commons.constants.CommonConstants;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDTO<T> implements Serializable {

    @Builder.Default
    private final String infoID = CommonConstants.SUCCESS_CODE;

    @Builder.Default
    private final String infoMsg = "success";
    
    @Setter
    private T data;
    
    @Builder.Default
    private final long timestamp = System.currentTimeMillis();
}
