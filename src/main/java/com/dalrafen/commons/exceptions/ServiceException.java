package com.dalrafen.commons.exceptions;

import lombok.Getter;

/**
 * Carries the ErrorCode sent as infoID; the message reaches the client only when mapMsg is true,
 * otherwise the text configured for the code is sent.
 */
@Getter
public class ServiceException extends RuntimeException {

    private final String code;

    /**
     * When false, EG009 with message "hidden" answers "External API Error" instead.
     */
    private final boolean mapMsg;

    public ServiceException(String code, String message, boolean mapMsg) {
        super(message);
        this.code = code;
        this.mapMsg = mapMsg;
    }

}
