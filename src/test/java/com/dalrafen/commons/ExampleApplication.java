/*
 * Minimal Spring Boot service built on the library. Its controller extends BaseController, takes
 * the caller's user id from HttpHeaderContext after the filter has filled it from the user-id
 * header, and signals a missing record by throwing NoDataException rather than building an error
 * response itself.
 */
package com.dalrafen.commons;

import com.dalrafen.commons.constants.ErrorCode;
import com.dalrafen.commons.context.HttpHeaderContext;
import com.dalrafen.commons.controller.BaseController;
import com.dalrafen.commons.dto.ResponseDTO;
import com.dalrafen.commons.exceptions.NoDataException;
import com.dalrafen.commons.openapi.OpenApiDoc;
import com.dalrafen.commons.validation.NotNullOrBlank;

import jakarta.validation.Valid;

import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * A service as it uses the library: scanning com.dalrafen.commons picks up the filter, the advice
 * and the swagger configuration. Started by mvn spring-boot:test-run.
 */
@SpringBootApplication
public class ExampleApplication {

  public static void main(String[] args) {
    SpringApplication.run(ExampleApplication.class, args);
  }

  /**
   * A null or blank name is rejected before greet runs; fieldName supplies the word in the
   * message, giving "name must not be null or blank".
   */
  public record Greeting(@NotNullOrBlank(fieldName = "name") String name) {}

  @RestController
  public static class GreetingController extends BaseController<Object> {

    @OpenApiDoc(summary = "Greet the caller", description = "Answers the name with the caller's user-id")
    @PostMapping("/greetings")
    public ResponseEntity<ResponseDTO<Object>> greet(@Valid @RequestBody Greeting greeting) {
      // handleResponse wraps the map as data in a ResponseDTO with infoID "0"; userId comes from
      // the request header, not the body.
      return handleResponse(
          "greet",
          Map.of("name", greeting.name(), "userId", HttpHeaderContext.getHttpHeader().getUserId()));
    }

    @GetMapping("/greetings/{id}")
    public ResponseEntity<ResponseDTO<Object>> find(@PathVariable String id) {
      // Only id "1" exists; any other id, e.g. "2", takes the throwing branch.
      if (!"1".equals(id)) {
        // Thrown rather than returned, so the advice answers with infoID NO_DATA instead of the
        // controller.
        throw new NoDataException(ErrorCode.NO_DATA, "No greeting " + id);
      }
      return handleResponse("find", Map.of("id", id, "name", "world"));
    }
  }
}
