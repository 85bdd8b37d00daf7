/*
 * Lists the request channels and resolves text to them.
 */
package com.dalrafen.commons.enums;

import com.dalrafen.commons.constants.ErrorCode;
import com.dalrafen.commons.exceptions.ValidationException;

public enum Source {
	
	WEB, MOB, IOS, AND;
	
	public static boolean isEmpty() {
		return Source.values().length == 0;
	}
	
	/**
	 * Matching ignores case, so "ios" gives IOS; null or unknown text falls through the loop and
	 * throws a ValidationException with SOURCE_NOT_FOUND for field "source".
	 */
	public static Source fromString(String value) {
		for (Source source : Source.values()) {
			if (source.name().equalsIgnoreCase(value)) {
				return source;
			}
		}
		throw new ValidationException(ErrorCode.SOURCE_NOT_FOUND, "source", "Source not found");
	}
}
