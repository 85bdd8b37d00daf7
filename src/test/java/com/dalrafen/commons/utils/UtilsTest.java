/*
 * Pins the input rules of the currency, date and string helpers with worked values. The cases show
 * each helper's fallback on bad input: number formatting hands non-numbers back, parsing gives
 * null, and blank input becomes a dash or null instead of throwing.
 */
package com.dalrafen.commons.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class UtilsTest {

  @Test
  void currencyRules() {
    // CURRENCY_PRECISION gives four decimals; EQUITY_PRECISION gives two, after dropping the
    // commas from string input.
    assertThat(CurrencyUtils.formatPrice(CurrencyUtils.CURRENCY_PRECISION, 1.5)).isEqualTo("1.5000");
    assertThat(CurrencyUtils.formatPrice(CurrencyUtils.EQUITY_PRECISION, "1,234.5")).isEqualTo("1234.50");
    // A precision other than the two constants, such as 3, yields an empty string.
    assertThat(CurrencyUtils.formatPrice(3, 1.5)).isEmpty();
    // A dash and a blank string both answer a dash; other non-numeric text comes back unchanged.
    assertThat(CurrencyUtils.formatPrice(2, "-")).isEqualTo("-");
    assertThat(CurrencyUtils.formatPrice(2, " ")).isEqualTo("-");
    assertThat(CurrencyUtils.formatPrice(2, "abc")).isEqualTo("abc");
    // Grouping takes the last three digits, then pairs: 12345678 becomes 1,23,45,678, while
    // numbers below 100000 look like ordinary thousands grouping.
    assertThat(CurrencyUtils.commaFormatNumber(2, "12345")).isEqualTo("12,345");
    assertThat(CurrencyUtils.commaFormatNumber(2, "99999")).isEqualTo("99,999");
    assertThat(CurrencyUtils.commaFormatNumber(2, "1234567")).isEqualTo("12,34,567");
    assertThat(CurrencyUtils.commaFormatNumber(2, "12345678")).isEqualTo("1,23,45,678");
    // The sign is kept and the fraction cut to the precision, so .891 becomes .89.
    assertThat(CurrencyUtils.commaFormatNumber(2, "-1234567.891")).isEqualTo("-12,34,567.89");
    assertThat(CurrencyUtils.commaFormatNumber(2, "12x")).isEqualTo("12x");
  }

  @Test
  void dateRules() {
    // ISO_LOCAL_DATETIME expects a space between date and time, not the ISO letter T.
    assertThat(DateUtils.parse("2024-01-31 13:45:00", DateUtils.ISO_LOCAL_DATETIME))
        .isEqualTo(LocalDateTime.of(2024, 1, 31, 13, 45));
    // Input in another pattern, or blank input, gives null instead of an exception.
    assertThat(DateUtils.parse("31/01/2024", DateUtils.ISO_LOCAL_DATETIME)).isNull();
    assertThat(DateUtils.parse(" ", DateUtils.ISO_LOCAL_DATETIME)).isNull();
    assertThat(DateUtils.reFormat("2024-01-31 13:45:00", DateUtils.ISO_LOCAL_DATETIME, "dd-MM-yyyy HH:mm"))
        .isEqualTo("31-01-2024 13:45");
    // reFormat likewise returns null when the input does not parse.
    assertThat(DateUtils.reFormat("bad", DateUtils.ISO_LOCAL_DATETIME, DateUtils.ISO_LOCAL_DATE)).isNull();
    // Converts slash-separated day-month-year into the dash-separated form.
    assertThat(DateUtils.reFormatDate("31/01/2024", DateUtils.IST_LOCAL_DATE_1, DateUtils.IST_LOCAL_DATE))
        .isEqualTo("31-01-2024");
    // formatZone renders in Asia/Kolkata, so a zone-id pattern prints that zone; null input gives
    // null.
    assertThat(DateUtils.formatZone(LocalDateTime.of(2024, 1, 31, 13, 45), "HH:mm VV"))
        .isEqualTo("13:45 Asia/Kolkata");
    assertThat(DateUtils.formatZone(null, "HH:mm")).isNull();
  }

  @Test
  void stringRules() {
    // Unlike Objects.equals, two nulls do not count as equal.
    assertThat(StringUtils.equals(null, null)).isFalse();
    assertThat(StringUtils.equalsIgnoreCase("web", "WEB")).isTrue();
    // Both sides are compared ignoring case; a null text gives false.
    assertThat(StringUtils.containsIgnoreCase("/V3/api-docs/x", "/v3/API-docs")).isTrue();
    assertThat(StringUtils.containsIgnoreCase(null, "a")).isFalse();
    assertThat(StringUtils.isBlank(" ")).isTrue();
    assertThat(StringUtils.split("a.b", "\\.")).containsExactly("a", "b");
    // Blank input gives null, not an empty array; the separator is a regex, hence the escaped dot.
    assertThat(StringUtils.split(" ", ",")).isNull();
    // Splits on underscores and hyphens, capitalises each part and lowercases the rest: hello,
    // WORLD and 2x become Hello, World and 2x.
    assertThat(StringUtils.toUpperCamelCase("hello_WORLD--2x")).isEqualTo("HelloWorld2x");
  }
}
