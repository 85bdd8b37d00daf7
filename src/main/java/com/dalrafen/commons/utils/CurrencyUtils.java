/*
 * Formats prices and number strings for display: fixed decimals for precision 4 or 2 through
 * per-thread DecimalFormat instances, and Indian-style comma grouping (last three digits, then
 * pairs). commaFormatNumber sends decimal strings through formatPrice and then groups them, and
 * sends integer strings to a separate grouping routine; it returns blank input and "-" unchanged.
 */
package com.dalrafen.commons.utils;

import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CurrencyUtils {
	private static final Logger log = LoggerFactory.getLogger(CurrencyUtils.class);

	private CurrencyUtils() {
	}

	/**
	 * These are the only precisions formatPrice recognises; any other value skips formatting.
	 */
	public static final int CURRENCY_PRECISION = 4;
	public static final int EQUITY_PRECISION = 2;

	/**
	 * DecimalFormat is not thread-safe, so each thread that calls the static methods gets its own
	 * instances.
	 */
	private static ThreadLocal<DecimalFormat> CURRENCY_DECIMAL_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("#0.0000"));
	private static ThreadLocal<DecimalFormat> EQUITY_DECIMAL_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("#0.00"));
	
	private static final String CMOT_CURR_FMT = "-"; 
	
	/**
	 * Rounds with DecimalFormat's default half-even mode and no grouping, e.g. precision 2 and
	 * 1234.5 give "1234.50"; any other precision returns an empty string.
	 */
	public static String formatPrice(int precision, double price) {
		String fPrice = "";
		if (precision == CURRENCY_PRECISION)
			fPrice = CURRENCY_DECIMAL_FORMAT.get().format(price);
		else if (precision == EQUITY_PRECISION)
			fPrice = EQUITY_DECIMAL_FORMAT.get().format(price);
		return fPrice;
	}

	public static String formatPrice(int precision, String price) {
		// Blank input or "-" returns "-" without parsing.
		if(StringUtils.isBlank(price) || StringUtils.equals(CMOT_CURR_FMT, price))
			return CMOT_CURR_FMT;
		
		// Commas are stripped so grouped input parses: "1,234.5" with precision 2 gives "1234.50",
		// and an unmatched precision returns the stripped text.
		String fPrice = price.replaceAll(",", "");
		try {
			if (precision == CURRENCY_PRECISION)
				fPrice = CURRENCY_DECIMAL_FORMAT.get().format(Double.parseDouble(fPrice));
			else if (precision == EQUITY_PRECISION)
				fPrice = EQUITY_DECIMAL_FORMAT.get().format(Double.parseDouble(fPrice));
			return fPrice;
		} catch (NumberFormatException e) {
			log.debug("could not parse value to double: {}", fPrice);
			// On a parse failure the original input is returned, commas included, not the stripped
			// copy.
			return price;
		}
	}

	public static String commaFormatNumber(int precision, String s) {
		// A "." routes to the decimal formatter, so "1234567.891" with precision 2 becomes
		// "12,34,567.89"; anything else, blank input included, goes to the integer formatter.
		return StringUtils.isNotBlank(s) && s.contains(".") ? commaFormatForDouble(precision, s) : commaFormatIntegerString(s);
	}

	/**
	 * Values of magnitude up to 99998 use the pattern; DecimalFormat uses only the last grouping size,
	 * so 12345 gives "12,345".
	 */
	public static String commaFormatIntegerString(String s) {
		if(StringUtils.isBlank(s) || StringUtils.equals(CMOT_CURR_FMT, s))
			return s;
		
		try {
			String sFormattedString = "";
			int t = Integer.parseInt(s);

			// Casting to long keeps Math.abs from returning a negative value for
			// Integer.MIN_VALUE.
			if (Math.abs((long) t) < 99999) {
				DecimalFormat formatter = new DecimalFormat("##,##,##,##,###");
				sFormattedString = formatter.format(t);
			} else {
				// Indian grouping: last three digits, then groups of two; a minus sign is put back at the end
				String sDigits = t < 0 ? s.substring(1) : s;
				String sLastThreeDigits = sDigits.substring(sDigits.length() - 3);
				String sAllDigitsMinusLastThreeDigits = sDigits.substring(0, sDigits.length() - 3);
				int iLengthUntilNextComma = 0;
				// Walks the leading digits right to left and puts a comma before every second
				// digit, so "1234567" yields "12,34" ahead of ",567", and "-1234567" gives
				// "-12,34,567".
				for (int i = sAllDigitsMinusLastThreeDigits.length() - 1; i > -1; i--) {
					if (iLengthUntilNextComma == 2) {
						sFormattedString = "," + sFormattedString;
						sFormattedString = sAllDigitsMinusLastThreeDigits.substring(i, i + 1) + sFormattedString;
						iLengthUntilNextComma = 1;
					} else {
						sFormattedString = sAllDigitsMinusLastThreeDigits.substring(i, i + 1) + sFormattedString;
						iLengthUntilNextComma++;
					}
				}
				sFormattedString = (t < 0 ? "-" : "") + sFormattedString + "," + sLastThreeDigits;
			}

			return sFormattedString;
		} catch (Exception e) {
			// Non-integer text, such as "1,234" or values beyond int range, is returned unchanged.
			return s;
		}
	}

	public static String commaFormatForDouble(int precision, String stringValue) {
		stringValue = formatPrice(precision, stringValue);
		String minus = "";
		// The sign is removed before grouping and put back in front at the end.
		if (stringValue.contains("-")) {
			minus = "-";
			stringValue = stringValue.replace("-", "");
		}
		char[] charArray = stringValue.toCharArray();
		int reverseIterator = stringValue.contains(".") ? (stringValue.lastIndexOf('.') - 1) : charArray.length - 1;
		StringBuilder buffer = new StringBuilder();
		int fwdIterator = 0;
		boolean moreThanThousand = false;
		while (reverseIterator >= 0) {
			// After the first three digits a comma is added once and the counter switches to
			// pairs; the loop ends before adding a comma when no digit remains, so "123.45" gets
			// none.
			if (!moreThanThousand && fwdIterator == 3) {
				buffer.append(",");
				moreThanThousand = true;
				fwdIterator = 0;
				continue;
			}
			if (moreThanThousand && fwdIterator == 2) {
				fwdIterator = 0;
				buffer.append(",");
				continue;
			}
			char c = charArray[reverseIterator];
			buffer.append(c);
			--reverseIterator;
			fwdIterator++;
		}
		// Digits were collected backwards, so the buffer is reversed before the fractional part,
		// point included, is appended.
		String result = buffer.reverse().toString() + (stringValue.contains(".") ? stringValue.subSequence(stringValue.lastIndexOf('.'), charArray.length) : "");
		return minus + result;
	}

}
