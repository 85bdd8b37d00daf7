package com.dalrafen.commons.exceptions;

/**
 * A blank code is answered as ErrorCode.NO_DATA.
 */
public class NoDataException extends ServiceException {

    public NoDataException(String code, String message) {
        // mapMsg false; code " " answers EG006 with "No Data Found".
        super(code, message, false);
    }

}
