/*
 * Validation failure with no field name; the message stays hidden, so EG005 answers the configured
 * Unauthorized User.
 */
package com.dalrafen.commons.exceptions;

public class UnauthorizedException extends ValidationException {

    public UnauthorizedException(String code, String message) {
        super(code, null, message);
    }

}
