/*
 * Abstract serializable response base whose fields start as the success code, the message
 * "success" and the construction time in epoch milliseconds; subclasses inherit the getters and
 * can overwrite any field through the setters.
 */
package com.dalrafen.commons.dto;

import com.dalrafen.commons.constants.CommonConstants;

import java.io.Serializable;

@SuppressWarnings("serial")
public abstract class BaseResponse implements Serializable {

	protected String infoID = CommonConstants.SUCCESS_CODE;

	protected String infoMsg = "success";

	protected long timestamp = System.currentTimeMillis(); 

	public String getInfoID() {
		return infoID;
	}

	public String getInfoMsg() {
		return infoMsg;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setInfoID(String infoID) {
		this.infoID = infoID;
	}

	public void setInfoMsg(String infoMsg) {
		this.infoMsg = infoMsg;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	
}
