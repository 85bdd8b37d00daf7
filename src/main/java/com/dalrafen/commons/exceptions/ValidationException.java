package com.dalrafen.commons.exceptions;

import lombok.Getter;

public class ValidationException extends ServiceException {

    /**
     * Name of the rejected input, e.g. "source".
     */
    @Getter
    private final String field;

    public ValidationException(String code, String field, String message) {
        // mapMsg false: EG001 with message "bad" answers "Incorrect Format".
        super(code, message, false);
        this.field = field;
    }

}
