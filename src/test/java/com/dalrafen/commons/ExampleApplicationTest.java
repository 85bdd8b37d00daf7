/*
 * Drives the example application end to end through MockMvc under the test profile, which also
 * registers TestController. Each request passes the header filter, validation and the exception
 * advice as it would in a real service, and captured console output lets the access-log test parse
 * the filter's log lines. Requests need user-id and source headers, which greet() sets; without
 * them the filter answers 403 before any controller runs. TestController reads a static exception
 * that the parameterized test writes just before each request, so those runs rely on that write
 * coming first.
 */
package com.dalrafen.commons;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dalrafen.commons.config.SwaggerConfiguration;
import com.dalrafen.commons.context.HttpHeaderContext;
import com.dalrafen.commons.controller.BaseController;
import com.dalrafen.commons.exceptions.CryptoException;
import com.dalrafen.commons.exceptions.InvalidSymbolException;
import com.dalrafen.commons.exceptions.NoDataException;
import com.dalrafen.commons.exceptions.NotImplementedException;
import com.dalrafen.commons.exceptions.ServiceException;
import com.dalrafen.commons.exceptions.UnauthorizedException;
import com.dalrafen.commons.exceptions.ValidationException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.v3.oas.models.servers.Server;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Runs the example as a service joins the library: the filter, the advice and validation all take
 * part in each request.
 */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
@ActiveProfiles("test")
@Import(ExampleApplicationTest.TestController.class)
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTest {

  @Autowired MockMvc mvc;

  @Autowired ApplicationContext context;

  /**
   * Builds a greeting POST with both headers the filter requires and a JSON content type; callers
   * can add headers on the returned builder.
   */
  private static MockHttpServletRequestBuilder greet(String body) {
    return post("/greetings")
        .header("user-id", "u1")
        .header("source", "web")
        .contentType(MediaType.APPLICATION_JSON)
        .content(body);
  }

  @Test
  void successIsWrappedWithTheCallersUserId() throws Exception {
    // The envelope carries infoID "0", and userId echoes the user-id header rather than anything
    // in the body.
    mvc.perform(greet("{\"name\":\"Ann\"}"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.infoID").value("0"))
        .andExpect(jsonPath("$.data.name").value("Ann"))
        .andExpect(jsonPath("$.data.userId").value("u1"));
    // Strict JSON match: handleResponseI returns the map bare, with no infoID or data wrapper.
    mvc.perform(get("/test/bare").header("user-id", "u1").header("source", "web"))
        .andExpect(content().json("{\"name\":\"bare\"}", true));
    // MockMvc runs the request on this thread, so null here shows the header context is cleared
    // once the request ends.
    assertThat(HttpHeaderContext.getHttpHeader()).isNull();
  }

  @Test
  void accessLogIsOneJsonLine(CapturedOutput output) throws Exception {
    // os-version is sent but the logged headers below list only user-id, app-id and source, in
    // that order.
    mvc.perform(greet("{\"name\":\"Ann\"}").header("app-id", "a1").header("os-version", "17"));
    // No user-id, so the filter answers 403 and still writes a log line.
    mvc.perform(post("/greetings").header("source", "web"));
    // No content type, so Spring answers 415 before reaching the controller; the filter still logs
    // it.
    mvc.perform(post("/greetings").header("user-id", "u1").header("source", "web").content("{}"))
        .andExpect(status().isUnsupportedMediaType());
    // Keeps INFO lines from LoggingFilter and parses the text after the console pattern's " : "
    // separator as JSON.
    JsonNode[] lines =
        Arrays.stream(output.getOut().split("\n"))
            .filter(l -> l.contains(" INFO ") && l.contains("LoggingFilter"))
            .map(l -> readJson(l.substring(l.indexOf(" : ") + 3)))
            .toArray(JsonNode[]::new);
    // Exactly one line per request, three in all, the rejected ones included.
    assertThat(lines).hasSize(3);
    assertThat(lines[0].at("/request/headers").toString())
        .isEqualTo("[{\"user-id\":\"u1\"},{\"app-id\":\"a1\"},{\"source\":\"web\"}]");
    assertThat(lines[0].at("/request/payload/name").asText()).isEqualTo("Ann");
    assertThat(lines[0].at("/response/status").asInt()).isEqualTo(200);
    assertThat(lines[0].at("/response/payload/data/userId").asText()).isEqualTo("u1");
    assertThat(lines[1].at("/response/status").asInt()).isEqualTo(403);
    assertThat(lines[1].at("/response/payload/infoID").asText()).isEqualTo("EG004");
    // The rejected body is logged as a plain text note rather than parsed JSON.
    assertThat(lines[2].at("/request/payload").asText()).isEqualTo("1 bytes content");
  }

  @ParameterizedTest
  @ValueSource(strings = {"user-id", "source"})
  void aMissingRequiredHeaderIsForbidden(String present) throws Exception {
    // The header that is present gets the value web, so the other is missing; the message names
    // the absent one, e.g. present=source gives the User Id message.
    mvc.perform(get("/greetings/1").header(present, "web"))
        .andExpect(status().isForbidden())
        .andExpect(content().contentType(MediaType.APPLICATION_JSON))
        .andExpect(jsonPath("$.infoID").value("EG004"))
        .andExpect(
            jsonPath("$.infoMsg")
                .value(present.equals("source")
                    ? "User Id must not be null or empty."
                    : "Source must not be null or invalid."));
    // The context is cleared even when the filter rejects the request.
    assertThat(HttpHeaderContext.getHttpHeader()).isNull();
  }

  @Test
  void invalidBodiesAreInvalidRequests() throws Exception {
    // A blank name fails @NotNullOrBlank; validation failures still answer HTTP 200, with EG002
    // and the constraint's message.
    mvc.perform(greet("{\"name\":\" \"}"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.infoID").value("EG002"))
        .andExpect(jsonPath("$.infoMsg").value("name must not be null or blank"));
    // An unreadable body gives the same EG002 but with the fixed text Invalid Request.
    mvc.perform(greet("not json"))
        .andExpect(jsonPath("$.infoID").value("EG002"))
        .andExpect(jsonPath("$.infoMsg").value("Invalid Request"));
  }

  /**
   * Each case is the exception to throw, the expected infoID and the expected infoMsg. Only the
   * mapMsg=true ServiceException shows its own text; the others get the code's configured text,
   * the blank NoDataException code becomes EG006, and exceptions outside ServiceException fall
   * back to EG004, DB001 or EG008 by type.
   */
  static Iterable<Arguments> failures() {
    return Arrays.asList(
        Arguments.of(new ServiceException("EG009", "shown", true), "EG009", "shown"),
        Arguments.of(new ServiceException("EG009", "hidden", false), "EG009", "External API Error"),
        Arguments.of(new NoDataException(" ", "none"), "EG006", "No Data Found"),
        Arguments.of(new NotImplementedException("EG014", "todo"), "EG014", "Not Implemented"),
        Arguments.of(new InvalidSymbolException("EG016", "sym"), "EG016", "Invalid Request Parameter"),
        Arguments.of(new ValidationException("EG001", "date", "bad"), "EG001", "Incorrect Format"),
        Arguments.of(new UnauthorizedException("EG005", "who"), "EG005", "Unauthorized User"),
        Arguments.of(new CryptoException(new Exception("key")), "EG004", "Internal Error"),
        Arguments.of(new SQLException("down"), "DB001", "Database Error"),
        Arguments.of(new IllegalStateException("oops"), "EG008", "Something went wrong, please try again later"));
  }

  @ParameterizedTest
  @MethodSource("failures")
  void exceptionsAnswerTheirCodeAndText(Exception thrown, String code, String msg) throws Exception {
    // Must be set before perform, because TestController.fail throws whatever this static field
    // holds.
    TestController.thrown = thrown;
    // Every failure still answers HTTP 200, with an empty data field.
    mvc.perform(get("/test/fail").header("user-id", "u1").header("source", "web"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.infoID").value(code))
        .andExpect(jsonPath("$.infoMsg").value(msg))
        .andExpect(jsonPath("$.data").isEmpty());
  }

  @Test
  void apiDocsDescribeTheServiceWithoutHeaders() throws Exception {
    // No user-id or source headers, yet 200: the filter lets the API docs path through.
    mvc.perform(get("/v3/api-docs"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.servers[0].url").value("http://localhost:8080"))
        .andExpect(jsonPath("$.info.title").value("application Api Doc"))
        .andExpect(jsonPath("$.paths['/greetings'].post.summary").value("Greet the caller"))
        .andExpect(
            jsonPath("$.paths['/greetings'].post.responses.200.content['application/json'].schema.$ref")
                .value("#/components/schemas/ResponseDTO"))
        .andExpect(
            jsonPath("$.paths['/greetings'].post.responses.403.content['application/json'].schema.$ref")
                .value("#/components/schemas/ErrorDTO"));
    // Built directly with default ServerProperties, the configuration still yields the single
    // localhost:8080 server.
    assertThat(new SwaggerConfiguration(context, new ServerProperties()).openAPI().getServers())
        .extracting(Server::getUrl)
        .containsExactly("http://localhost:8080");
  }

  /**
   * Wraps a parse failure in an AssertionError so the failing test shows the offending line.
   */
  private static JsonNode readJson(String line) {
    try {
      return new ObjectMapper().readTree(line);
    } catch (Exception e) {
      throw new AssertionError("not one JSON line: " + line, e);
    }
  }

  /**
   * Exists only in the test, to reach each exception handler through a real request.
   */
  @Profile("test")
  @RestController
  static class TestController extends BaseController<Map<String, String>> {

    /**
     * Static so the test can set it without a bean reference; each parameterized run overwrites
     * it.
     */
    static Exception thrown;

    @GetMapping("/test/bare")
    ResponseEntity<Map<String, String>> bare() {
      // Unlike handleResponse, handleResponseI returns the map without the ResponseDTO envelope.
      return handleResponseI("bare", Map.of("name", "bare"));
    }

    @GetMapping("/test/fail")
    void fail() throws Exception {
      // Rethrows the staged exception so the advice handles it as it would a real one.
      throw thrown;
    }
  }
}
