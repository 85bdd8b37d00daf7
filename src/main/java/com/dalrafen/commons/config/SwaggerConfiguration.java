/*
 * Builds the OpenAPI bean behind the API docs: a single server entry for the local environment and
 * an info block. The server URL is made from the configured port and the context's application
 * name, and the title is made from the context id.
 */
package com.dalrafen.commons.config;

import com.dalrafen.commons.utils.StringUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.servers.Server;

import java.util.Objects;

import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SwaggerConfiguration {

  private final ApplicationContext context;
  private final ServerProperties serverProperties;

  public SwaggerConfiguration(ApplicationContext context, ServerProperties serverProperties) {
    this.context = context;
    this.serverProperties = serverProperties;
  }

  @Bean
  public OpenAPI openAPI() {
    return new OpenAPI().addServersItem(server()).info(apiInfo());
  }

  private Server server() {
    // Without a configured port the server listens on its default, 8080.
    String localUrl =
        "http://localhost:"
            + Objects.requireNonNullElse(serverProperties.getPort(), 8080)
            + context.getApplicationName();
    return new Server().description("Local Environment").url(localUrl);
  }

  private Info apiInfo() {
    // A blank context id yields the title " Api Doc", with its leading space kept.
    return new Info()
        .title(
            (StringUtils.isNotBlank(context.getId()) ? context.getId() : "") + " Api Doc")
        .version("1.0.0")
        .description("Rest APIs")
        .contact(new Contact().email("sales@vendor.example"));
  }
}
