// Stand-in for the xUtils library class HttpException, written for this app.
package com.lidroid.xutils.exception;

/**
 * Failure of an HTTP request: the HTTP status for a non-2xx reply, 0 for an I/O error.
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
