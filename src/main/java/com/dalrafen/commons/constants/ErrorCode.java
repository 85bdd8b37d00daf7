/*
 * Error codes placed in the infoID of error responses. GlobalExceptionHandler also uses each code
 * as an Environment property key to look up the message text, so a code with no matching property
 * gets a null message.
 */
package com.dalrafen.commons.constants;

public final class ErrorCode {

  public static final String INCORRECT_FORMAT = "EG001";
  public static final String INVALID_REQUEST = "EG002";
  public static final String USER_NOT_FOUND = "EG003";
  public static final String INTERNAL_ERROR = "EG004";
  public static final String UN_AUTHORIZED_USER = "EG005";
  public static final String NO_DATA = "EG006";
  public static final String INVALID_SESSION = "EG007";
  public static final String DYNAMIC_MSG = "EG008";
  public static final String EXTERNAL_API_ERROR = "EG009";
  public static final String PASSWORD_RESET = "EG010";
  public static final String ACCOUNT_BLOCKED = "EG011";

  /**
   * Uses a separate prefix. GlobalExceptionHandler returns it for any SQLException.
   */
  public static final String DB_ERROR = "DB001";

  public static final String NOT_IMPLEMENTED_ERROR_CODE = "EG014";
  public static final String USER_ID_NOT_FOUND = "EG015";
  public static final String INVALID_REQUEST_PARAMETER = "EG016";
  public static final String SOURCE_NOT_FOUND = "EG019";

  private ErrorCode() {
    super();
  }
}
