/*
 * Servlet filter ordered at highest precedence that wraps each request and response in
 * content-caching wrappers. It tags the thread's MDC with a short message id, client IP and app
 * id, parses known headers into an HttpHeader published through HttpHeaderContext, and validates
 * that HttpHeader before the chain runs. A validation failure ends the request with a 403 JSON
 * ResponseDTO instead of calling the chain. The finally block then builds one JSON-shaped access
 * log line from the request line, selected headers, both bodies, status and elapsed milliseconds.
 * It also copies the cached body to the real response and clears the MDC and header context.
 */
package com.dalrafen.commons.controller.filter;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalrafen.commons.constants.ApiConstants;
import com.dalrafen.commons.constants.CommonConstants;
import com.dalrafen.commons.constants.ErrorCode;
import com.dalrafen.commons.context.HttpHeaderContext;
import com.dalrafen.commons.dto.HttpHeader;
import com.dalrafen.commons.dto.ResponseDTO;
import com.dalrafen.commons.enums.Source;
import com.dalrafen.commons.exceptions.HeaderValidationException;
import com.dalrafen.commons.utils.CollectionUtils;
import com.dalrafen.commons.utils.StringUtils;

import jakarta.annotation.PostConstruct;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;

@Order(Ordered.HIGHEST_PRECEDENCE)
@Component
public class LoggingFilter extends OncePerRequestFilter {
  private static final Logger log = LoggerFactory.getLogger(LoggingFilter.class);

  @Autowired Environment env;

  /**
   * Header names whose values go into the access log. Each is read with getHeaders, so a repeated
   * header gives one entry per value.
   */
  @Value("${header.logging.keys}")
  List<String> headers;

  /**
   * Path fragments: a request URI that contains any of them, ignoring case, skips header
   * validation.
   */
  @Value("${header.validation.ignored-urls}")
  List<String> headerValidationIgnoredUrls;

  /**
   * Static but assigned in init, so validateHeader depends on the post-construct step having run.
   */
  private static Validator validator;

  /**
   * Media types whose bodies are logged as text. Wildcard entries match through includes, e.g.
   * text/plain and application/problem+json.
   */
  private static final List<MediaType> VISIBLE_TYPES =
      Arrays.asList(
          MediaType.valueOf("text/*"),
          MediaType.APPLICATION_FORM_URLENCODED,
          MediaType.APPLICATION_JSON,
          MediaType.APPLICATION_XML,
          MediaType.valueOf("application/*+json"),
          MediaType.valueOf("application/*+xml"),
          MediaType.MULTIPART_FORM_DATA);

  @PostConstruct
  public void init() {
    validator = Validation.buildDefaultValidatorFactory().getValidator();
  }

  @Override
  protected void doFilterInternal(
      HttpServletRequest httpServletRequest,
      HttpServletResponse httpServletResponse,
      FilterChain filterChain)
      throws ServletException, IOException {
    // Async dispatches pass through unwrapped and unlogged.
    if (isAsyncDispatch(httpServletRequest)) {
      filterChain.doFilter(httpServletRequest, httpServletResponse);
    } else {
      doFilterWrapped(
          wrapRequest(httpServletRequest), wrapResponse(httpServletResponse), filterChain);
    }
  }

  protected void doFilterWrapped(
      ContentCachingRequestWrapper contentCachingRequestWrapper,
      ContentCachingResponseWrapper contentCachingResponseWrapper,
      FilterChain filterChain)
      throws IOException, ServletException {

    // Accumulates the access log line. beforeRequest and afterRequest append to it in that order,
    // and the finally block closes the outer brace.
    var sb = new StringBuilder("{");
    var start = Instant.now();

    try {
      // The id goes into the MDC before anything is logged, so every line for this request carries
      // it.
      String msgId = getMessageId();
      MDC.put(CommonConstants.MSG_ID, msgId);
      var header = setLoggingFields(contentCachingRequestWrapper, msgId);

      // Before request.
      beforeRequest(contentCachingRequestWrapper, sb);
      // Runs after the request part of the log line is started, so rejected requests are still
      // logged. A failure here skips filterChain.doFilter entirely.
      validateHeader(header, contentCachingRequestWrapper.getRequestURI());
      // Request
      filterChain.doFilter(contentCachingRequestWrapper, contentCachingResponseWrapper);
    } catch (HeaderValidationException e) {
      ResponseDTO respBo = ResponseDTO.builder().infoID(e.getCode()).infoMsg(e.getMessage()).data(new HashMap<>()).build();
      // Written into the caching wrapper, so this body is logged by afterRequest and then sent by
      // copyBodyToResponse.
      contentCachingResponseWrapper.setStatus(HttpStatus.FORBIDDEN.value());
      contentCachingResponseWrapper.setContentType(APPLICATION_JSON_VALUE);
      contentCachingResponseWrapper
          .getOutputStream()
          .print(new ObjectMapper().writeValueAsString(respBo));

    } finally {

      // Access logging.
      afterRequest(contentCachingRequestWrapper, contentCachingResponseWrapper, sb);

      // Must come after afterRequest has read the cached body. Without it the client gets no body,
      // since the wrapper holds everything written.
      contentCachingResponseWrapper.copyBodyToResponse();

      var timeTaken = Duration.between(start, Instant.now()).toMillis();
      // Finished line, e.g. {"request":{"in":"…","method":"GET","path":"/a?x=1","headers":[]},
      // "response":{"out":"…","status":200},"timeTaken":12}.
      sb.append(",\"timeTaken\":").append(timeTaken).append("}");
      if (logger.isInfoEnabled()) {
        log.info(sb.toString());
      }
      // Runs on every path, including exceptions, so the pooled thread keeps none of this
      // request's MDC entries or HttpHeader.
      clearMDC();
    }
  }

  private HttpHeader setLoggingFields(final HttpServletRequest request, final String msgId) {
    // Setting client IP.
    var clientIP = request.getHeader(CommonConstants.IP_ADDRESS_HEADER);

    // X-Real-IP, when present, wins over the socket address.
    if (clientIP == null) {
      clientIP = request.getRemoteAddr();
    }
    MDC.put(CommonConstants.CLIENT_IP, clientIP);
    HttpHeader header = getHeaderValues(request);
    header.setMsgId(msgId);
    MDC.put(ApiConstants.APP_ID, header.getAppId());
    HttpHeaderContext.setHttpHeader(header);
    return header;
  }

  protected void beforeRequest(final ContentCachingRequestWrapper request, StringBuilder sb) {
    sb.append("\"request\":{");
    sb.append("\"in\":\"").append(LocalDateTime.now()).append("\"");

    logRequestHeader(request, sb);
  }

  protected void afterRequest(
      final ContentCachingRequestWrapper request,
      final ContentCachingResponseWrapper response,
      StringBuilder sb) {

    logRequestBody(request, sb);

    sb.append("}, \"response\":{");
    sb.append("\"out\":\"").append(LocalDateTime.now()).append("\"");
    logResponse(response, sb);
    sb.append("}");
  }

  private void logRequestHeader(
      final ContentCachingRequestWrapper request, final StringBuilder sb) {
    String queryString = request.getQueryString();
    // The query string is added to the path only when present; for example, GET /orders?page=2
    // logs the path "/orders?page=2".
    if (queryString == null) {
      sb.append(",\"method\":\"")
          .append(request.getMethod())
          .append("\",\"path\":\"")
          .append(request.getRequestURI())
          .append("\"");
    } else {
      sb.append(",\"method\":\"")
          .append(request.getMethod())
          .append("\",\"path\":\"")
          .append(request.getRequestURI())
          .append("?")
          .append(queryString)
          .append("\"");
    }
    sb.append(",\"headers\":[");
    List<String> headerList = new ArrayList<>();
    // Gives entries like {"user-id":"42"}. A configured name that is absent from the request adds
    // nothing.
    for (String h : headers) {
      Collections.list(request.getHeaders(h))
          .forEach(headerValue -> headerList.add(String.format("{\"%s\":\"%s\"}", h, headerValue)));
    }
    sb.append(String.join(",", headerList));
    sb.append("]");
  }

  private static void logRequestBody(final ContentCachingRequestWrapper request, StringBuilder sb) {
    // Called after the chain. The wrapper caches only what downstream code actually read, so a
    // body that was never read logs nothing.
    byte[] content = request.getContentAsByteArray();
    if (content.length > 0) {
      logContent(content, request.getContentType(), request.getCharacterEncoding(), sb);
    }
  }

  private static void logResponse(
      final ContentCachingResponseWrapper response, final StringBuilder sb) {
    int status = response.getStatus();
    sb.append(",\"status\":").append(status);
    byte[] content = response.getContentAsByteArray();
    if (content.length > 0) {
      logContent(content, response.getContentType(), response.getCharacterEncoding(), sb);
    }
  }

  private static void logContent(
      final byte[] content,
      final String contentType,
      final String contentEncoding,
      StringBuilder sb) {
    sb.append(",\"payload\":");
    // A body without a content type is logged as a byte count, and one without a charset is read
    // as UTF-8.
    MediaType mediaType =
        contentType == null ? MediaType.APPLICATION_OCTET_STREAM : MediaType.valueOf(contentType);
    boolean visible =
        VISIBLE_TYPES.stream().anyMatch(visibleType -> visibleType.includes(mediaType));
    if (visible) {
      try {
        String contentString =
            new String(content, Objects.requireNonNullElse(contentEncoding, "UTF-8"));
        // Removes each whitespace character that is followed by whitespace, a quote, a colon or a
        // brace, which collapses pretty-printed JSON: { "a" : 1 } becomes {"a": 1}. Such spaces
        // inside string values are removed as well.
        contentString = contentString.replaceAll("\\s(?=[\\s\":\\{\\}])", "");
        // Bodies starting with { or [ are embedded as they are; other text is quoted, e.g. a=1&b=2
        // becomes "a=1&b=2".
        String prefix =
            (contentString.startsWith("{") || contentString.startsWith("[")) ? "" : "\"";
        sb.append(prefix).append(contentString).append(prefix);
      } catch (UnsupportedEncodingException e) {
        sb.append(String.format("\"%d bytes content\"", content.length));
      }
    } else {
      sb.append(String.format("\"%d bytes content\"", content.length));
    }
  }

  private static ContentCachingRequestWrapper wrapRequest(
      final HttpServletRequest httpServletRequest) {
    // Reuses a wrapper applied earlier, so its cache stays the one that is read.
    if (httpServletRequest instanceof ContentCachingRequestWrapper) {
      return (ContentCachingRequestWrapper) httpServletRequest;
    } else {
      return new ContentCachingRequestWrapper(httpServletRequest);
    }
  }

  private static ContentCachingResponseWrapper wrapResponse(
      final HttpServletResponse httpServletResponse) {
    if (httpServletResponse instanceof ContentCachingResponseWrapper) {
      return (ContentCachingResponseWrapper) httpServletResponse;
    } else {
      return new ContentCachingResponseWrapper(httpServletResponse);
    }
  }

  private void clearMDC() {
    MDC.remove(CommonConstants.CLIENT_IP);
    MDC.remove(CommonConstants.MSG_ID);
    MDC.remove(ApiConstants.APP_ID);
    MDC.clear();
    HttpHeaderContext.clearHttpHeader();
  }

  private String getMessageId() {
    String uuid = UUID.randomUUID().toString();
    // Keeps the last UUID group of 12 hex digits; for example, …-3f9a0c12be47 gives 3f9a0c12be47.
    return uuid.split("-")[4];
  }

  protected HttpHeader getHeaderValues(final HttpServletRequest request) {
    // Names are compared exactly, case included. getHeader returns only the first value of a
    // repeated header, and unknown names are ignored.
    HttpHeader headerBO = new HttpHeader();
    var headerNames = request.getHeaderNames();
    while (headerNames.hasMoreElements()) {
      var header = headerNames.nextElement();
      var value = request.getHeader(header);
      switch (header) {
        case ApiConstants.USER_ID:
          headerBO.setUserId(value);
          break;
        case ApiConstants.APP_ID:
          headerBO.setAppId(value);
          break;
        case ApiConstants.REQUEST_ID:
          headerBO.setRequestId(value);
          break;
        case ApiConstants.OS_VERSION:
          headerBO.setOsVersion(value);
          break;
        case ApiConstants.APP_VERSION:
          headerBO.setAppVersion(value);
          break;
        case ApiConstants.ACCESS_TOKEN:
          headerBO.setAccessToken(value);
          break;
        case ApiConstants.API_KEY:
          headerBO.setApiKey(value);
          break;
        case ApiConstants.SOURCE:
          headerBO.setSource(Source.fromString(value));
          break;
        default:
          break;
      }
    }
    return headerBO;
  }

  private void validateHeader(final HttpHeader header, final String reqPath) {
    for (String ignorePath : headerValidationIgnoredUrls) {
      // Substring match that ignores case: an entry "/health" exempts both /api/health and
      // /HEALTH/live.
      if (StringUtils.containsIgnoreCase(reqPath, ignorePath)) {
        return;
      }
    }

    Set<ConstraintViolation<HttpHeader>> errors = validator.validate(header);
    if (!CollectionUtils.isEmpty(errors)) {
      // Only one violation is reported. When there are several, which one comes first depends on
      // the set's iteration order.
      ConstraintViolation<HttpHeader> error = errors.stream().findFirst().get();
      // Carries code EG004 and the constraint's message; doFilterWrapped turns it into the 403
      // response.
      throw new HeaderValidationException(ErrorCode.INTERNAL_ERROR, error.getMessage());
    }
  }
}
