/*
 * Service failure for unfinished behaviour; the test maps EG014 to the configured text Not
 * Implemented, not this message.
 */
package com.dalrafen.commons.exceptions;

public class NotImplementedException extends ServiceException {

    public NotImplementedException(String code, String message) {
        super(code, message, false);
    }

}
