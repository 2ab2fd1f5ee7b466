/*
 * Handles an exception only by printing its stack trace to standard error.
 */
package com.dranebex.hfbapp.util;

public class ExceptionUtil {

    public static void handle(final Exception e) {
        e.printStackTrace();
    }

}
