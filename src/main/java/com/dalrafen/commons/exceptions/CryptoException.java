/*
 * Wraps a cause as a ValidationException with the internal-error code, a null field, the cause's
 * toString as message (null for a null cause), and the cause chained.
 */
package com.dalrafen.commons.exceptions;

import com.dalrafen.commons.constants.ErrorCode;

import java.util.Objects;

public class CryptoException extends ValidationException{

    public CryptoException(Throwable cause){
        super(ErrorCode.INTERNAL_ERROR, null, Objects.toString(cause, null));
        initCause(cause);
    }

}
