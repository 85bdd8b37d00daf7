/*
 * Service failure for an invalid symbol; the client gets the code's configured text, never this
 * message.
 */
package com.dalrafen.commons.exceptions;

public class InvalidSymbolException extends ServiceException {

    public InvalidSymbolException(String code, String message) {
        super(code, message, false);
    }

}
