// Stand-in for the xUtils library class DbException, written for this app.
package com.lidroid.xutils.exception;

/**
 * Failure of a DbUtils operation (SQL error, or an entity class that cannot be mapped).
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
