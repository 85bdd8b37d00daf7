/*
 * Per-thread holder for the current request's HttpHeader. LoggingFilter sets it before the chain
 * runs and clears it afterwards, so a pooled thread never keeps stale headers.
 */
package com.dalrafen.commons.context;

import com.dalrafen.commons.dto.HttpHeader;

public class HttpHeaderContext {

  private HttpHeaderContext() {}

  private static final ThreadLocal<HttpHeader> headerThreadLocal = new ThreadLocal<>();

  public static void setHttpHeader(HttpHeader httpHeader) {
    headerThreadLocal.set(httpHeader);
  }

  public static HttpHeader getHttpHeader() {
    return headerThreadLocal.get();
  }

  public static void clearHttpHeader() {
    headerThreadLocal.remove();
  }
}
