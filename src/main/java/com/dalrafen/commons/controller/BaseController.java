/*
 * Base class for controllers that build 200 OK responses. handleResponse wraps the data in a
 * ResponseDTO with an infoID and infoMsg, while handleResponseI returns the data bare. The shorter
 * overloads fill in code "0" and message "success".
 */
package com.dalrafen.commons.controller;

import com.dalrafen.commons.constants.CommonConstants;
import com.dalrafen.commons.dto.ResponseDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

public abstract class BaseController<T> {

  private static final Logger log = LoggerFactory.getLogger(BaseController.class);

  protected ResponseEntity<ResponseDTO<T>> handleResponse(Object data) {
    return handleResponse("None", CommonConstants.SUCCESS_CODE, CommonConstants.SUCCESS, data);
  }

  protected ResponseEntity<ResponseDTO<T>> handleResponse(String apiName, Object data) {
    return handleResponse(apiName, CommonConstants.SUCCESS_CODE, CommonConstants.SUCCESS, data);
  }

  protected ResponseEntity<ResponseDTO<T>> handleResponse(
      String apiName, String infoID, String infoMsg, Object data) {
    // The raw ResponseDTO type lets any data object be stored, whatever T is.
    ResponseDTO respBo = ResponseDTO.builder().infoID(infoID).infoMsg(infoMsg).data(data).build();
    return ResponseEntity.ok(respBo);
  }

  protected ResponseEntity<T> handleResponseI(String apiName, T data) {
    return handleResponseI(apiName, CommonConstants.SUCCESS_CODE, CommonConstants.SUCCESS, data);
  }

  protected ResponseEntity<T> handleResponseI(String apiName, String infoID, String infoMsg, T data) {
    return ResponseEntity.ok(data);
  }

}
