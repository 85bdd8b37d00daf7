/*
 * Checks that Source.fromString matches names regardless of case and rejects unknown names with a
 * ValidationException carrying code EG019.
 */
package com.dalrafen.commons.enums;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowableOfType;

import com.dalrafen.commons.exceptions.ValidationException;

import org.junit.jupiter.api.Test;

class SourceTest {

  @Test
  void fromStringIgnoresCaseAndRejectsUnknownValues() {
    // wEb resolves to WEB because the comparison ignores case.
    assertThat(Source.fromString("wEb")).isEqualTo(Source.WEB);
    assertThat(catchThrowableOfType(ValidationException.class, () -> Source.fromString("tv")).getCode())
        .isEqualTo("EG019");
  }
}
