/*
 * Shared keys and values: MDC keys for the message id, client IP and error code, the header read
 * for the client address, and the success code and message used in responses.
 */
package com.dalrafen.commons.constants;

public final class CommonConstants {

  public static final String MSG_ID = "msgId";
  public static final String CLIENT_IP = "client-ip";
  public static final String IP_ADDRESS_HEADER = "X-Real-IP";
  public static final String SUCCESS = "success";
  public static final String ERROR = "error";
  public static final String SUCCESS_CODE = "0";
  public static final String INTERNAL_ERROR_CODE = "200";
  public static final String ERROR_CODE = "ERROR_CODE";
  public static final String UNKNOWN = "Unknown";

  private CommonConstants() {
    super();
  }
}
