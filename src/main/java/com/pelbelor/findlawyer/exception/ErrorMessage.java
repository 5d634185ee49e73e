/*
 * Holds one error text, set once in the constructor and read through getMessage.
 */
package com.pelbelor.findlawyer.exception;

/**
 * 业务错误提示信息
 */
public class ErrorMessage {
    private String message;

    public ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
