/*
 * Checked exception; when built from an ErrorMessage, its message is that object's text.
 */
package com.pelbelor.findlawyer.exception;

/**
 * 业务异常，可带错误提示信息
 */
public class BusinessException extends Exception {

    public BusinessException() {
        super();
    }

    public BusinessException(ErrorMessage errorMessage) {
        super(errorMessage.getMessage());
    }
}
