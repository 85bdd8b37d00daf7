/*
 * Turns exceptions from controllers into ResponseDTO bodies sent with HTTP 200, an error code in
 * infoID and an empty map as data. Each handler first puts that code under ERROR_CODE in the MDC,
 * so its own log line is tagged, and so is LoggingFilter's access line written later on the same
 * thread. The message is the exception's own text only where a handler passes it; otherwise
 * error() reads it from the Environment, using the code as the key. Extending
 * ResponseEntityExceptionHandler lets it reshape Spring's built-in binding and body-reading errors
 * too.
 */
package com.dalrafen.commons.controller.advice;

import com.dalrafen.commons.constants.CommonConstants;
import com.dalrafen.commons.constants.ErrorCode;
import com.dalrafen.commons.dto.ResponseDTO;
import com.dalrafen.commons.exceptions.CryptoException;
import com.dalrafen.commons.exceptions.InvalidSymbolException;
import com.dalrafen.commons.exceptions.NoDataException;
import com.dalrafen.commons.exceptions.NotImplementedException;
import com.dalrafen.commons.exceptions.ServiceException;
import com.dalrafen.commons.exceptions.UnauthorizedException;
import com.dalrafen.commons.exceptions.ValidationException;
import com.dalrafen.commons.utils.StringUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

@Order(Ordered.HIGHEST_PRECEDENCE)
@RestControllerAdvice
public class GlobalExceptionHandler extends ResponseEntityExceptionHandler {
  private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);
  /**
   * Source of the message texts, keyed by error code.
   */
  private final Environment env;

  public GlobalExceptionHandler(Environment env) {
    this.env = env;
  }

  /**
   * Fallback for runtime exceptions. When a handler below matches a more specific type, Spring
   * uses that one instead. The client gets EG008 and its configured text, never the exception
   * message.
   */
  @ExceptionHandler({RuntimeException.class, NullPointerException.class})
  public ResponseEntity<Object> handleRunTimeException(final RuntimeException e) {
    MDC.put(CommonConstants.ERROR_CODE, ErrorCode.DYNAMIC_MSG);
    log.error("", e);
    return error(ErrorCode.DYNAMIC_MSG, null);
  }

  @ExceptionHandler({ServiceException.class})
  public ResponseEntity<Object> handleServiceException(final ServiceException e) {
    MDC.put(CommonConstants.ERROR_CODE, e.getCode());
    log.error(e.getMessage(), e);
    // isMapMsg decides whether the exception's text reaches the client; otherwise the text comes
    // from the property named by the code.
    return error(e.getCode(), e.isMapMsg() ? e.getMessage() : null);
  }

  @ExceptionHandler({NoDataException.class})
  public ResponseEntity<Object> handleNoDataException(final ServiceException e) {
    // A missing or blank code falls back to EG006. The exception is logged at info level without
    // its stack trace.
    var code = StringUtils.isBlank(e.getCode()) ? ErrorCode.NO_DATA : e.getCode();
    MDC.put(CommonConstants.ERROR_CODE, code);
    log.info(e.getMessage());
    return error(code, e.isMapMsg() ? e.getMessage() : null);
  }

  @ExceptionHandler({NotImplementedException.class})
  public ResponseEntity<Object> handleNotImplementedException(final NotImplementedException e) {
    MDC.put(CommonConstants.ERROR_CODE, e.getCode());
    log.error(e.getMessage(), e);
    return error(e.getCode(), null);
  }

  @ExceptionHandler({InvalidSymbolException.class})
  public ResponseEntity<Object> handleInvalidSymbolException(final InvalidSymbolException e) {
    MDC.put(CommonConstants.ERROR_CODE, e.getCode());
    log.error(e.getMessage(), e);
    return error(e.getCode(), null);
  }

  /**
   * These failures answer with their own code and the configured text, never the exception
   * message.
   */
  @ExceptionHandler({ValidationException.class, UnauthorizedException.class, CryptoException.class})
  public ResponseEntity<Object> dataValidationException(final ValidationException e) {
    MDC.put(CommonConstants.ERROR_CODE, e.getCode());
    log.error(e.getMessage(), e);
    return error(e.getCode(), null);
  }

  /**
   * The body gets DB001 and its configured text, so database details appear only in the log.
   */
  @ExceptionHandler({SQLException.class})
  public ResponseEntity<Object> databaseException(final SQLException e) {
    MDC.put(CommonConstants.ERROR_CODE, ErrorCode.DB_ERROR);
    log.error("", e);
    return error(ErrorCode.DB_ERROR, null);
  }

  /**
   * Joins the default messages of all binding errors with commas; for example, "must not be blank"
   * and "too long" give "must not be blank,too long". That text goes out under EG002 in place of
   * Spring's default 400 response. With no messages, error() falls back to the configured EG002
   * text.
   */
  protected ResponseEntity<Object> handleMethodArgumentNotValid(
      MethodArgumentNotValidException ex, HttpHeaders headers, HttpStatusCode status, WebRequest request) {
    String errorMsg =
        ex.getBindingResult().getAllErrors().stream()
            .map(DefaultMessageSourceResolvable::getDefaultMessage)
            .collect(Collectors.joining(","));
    MDC.put(CommonConstants.ERROR_CODE, ErrorCode.INVALID_REQUEST);
    log.error("", ex);
    return error(ErrorCode.INVALID_REQUEST, errorMsg);
  }

  @Override
  protected ResponseEntity<Object> handleHttpMessageNotReadable(
      HttpMessageNotReadableException ex,
      HttpHeaders headers,
      HttpStatusCode status,
      WebRequest request) {
    MDC.put(CommonConstants.ERROR_CODE, ErrorCode.INVALID_REQUEST);
    log.error(ex.getMessage(), ex);
    // Passes the configured EG002 text as the message, which gives the same result as
    // error(INVALID_REQUEST, null). The parser's own message is only logged.
    return errorHttpMessageNotReadable(ErrorCode.INVALID_REQUEST, env.getProperty(ErrorCode.INVALID_REQUEST));
  }

  /**
   * Uses msg when it has non-blank text, else the Environment property named by infoID. Data is an
   * empty map rather than null.
   */
  private ResponseEntity<Object> error(final String infoID, final String msg) {
    ResponseDTO responseBO = ResponseDTO.builder().infoID(infoID).infoMsg(StringUtils.isNotBlank(msg) ? msg : env.getProperty(infoID)).data(new HashMap<>()).build();
    return ResponseEntity.status(HttpStatus.OK.value()).body(responseBO);
  }

  private ResponseEntity<Object> errorHttpMessageNotReadable(
      final String infoID, final String msg) {
    ResponseDTO responseBO =
        ResponseDTO.builder()
            .infoID(infoID)
            .infoMsg(StringUtils.isNotBlank(msg) ? msg : env.getProperty(infoID))
            .data(new HashMap<>())
            .build();
    return ResponseEntity.status(HttpStatus.OK.value()).body(responseBO);
  }
}
