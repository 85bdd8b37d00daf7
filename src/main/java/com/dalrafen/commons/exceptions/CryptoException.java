package com.dalrafen.commons.exceptions;

public class CryptoException extends RuntimeException{

    /**
     * Wraps a checked cause so callers need not declare it.
     */
    public CryptoException(Throwable cause){
        super(cause);
    }

}
