/*
 * Mutable, serializable bean carrying per-request header values (user, request, app and message
 * identifiers, credentials and the calling Source) through plain getters and setters.
 */
package com.dalrafen.commons.dto;

import com.dalrafen.commons.enums.Source;

import jakarta.validation.constraints.NotNull;

import java.io.Serializable;

public class HttpHeader implements Serializable{

	@NotNull(message = "User Id must not be null or empty.")
	private String userId;
	
	private String requestId;
	
	private String osVersion;

	private String appId;
	
	private String appVersion;

	private String accessToken;

	private String apiKey;

	private String msgId;
	
	/**
	 * Typed as the Source enum, so raw header text has to be mapped first, e.g.
	 * Source.fromString("mob") gives MOB; this check then only catches a missing value.
	 */
	@NotNull(message = "Source must not be null or invalid.")
	private Source source;

	public String getUserId() {
		return userId;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getMsgId() {
		return msgId;
	}

	public Source getSource() {
		return source;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	
}
