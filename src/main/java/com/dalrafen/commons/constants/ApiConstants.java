/*
 * Request header names that LoggingFilter matches exactly, case included, when it fills an
 * HttpHeader. The private constructor keeps the class from being instantiated.
 */
package com.dalrafen.commons.constants;

public final class ApiConstants {

	public static final String USER_ID = "user-id";
	public static final String REQUEST_ID = "request-id";
	public static final String OS_VERSION = "os-version";
	public static final String APP_VERSION = "app-version";
	public static final String APP_ID = "app-id";
	public static final String ACCESS_TOKEN = "access-token";
	public static final String API_KEY = "api-key";
	public static final String SOURCE = "source";

	private ApiConstants() {
		super();
	}
}
