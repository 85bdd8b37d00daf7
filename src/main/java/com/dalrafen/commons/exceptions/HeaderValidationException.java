/*
 * Service failure for a rejected request header; the client gets the code's configured text, never
 * this message.
 */
package com.dalrafen.commons.exceptions;

public class HeaderValidationException extends ServiceException {

    public HeaderValidationException(String code, String message) {
        super(code, message, false);
    }

}
