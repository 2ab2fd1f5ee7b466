/*
 * Exposes the app's custom push-message permission name as a compile-time string constant.
 */
package com.dranebex.hfbapp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dranebex.hfbapp.permission.JPUSH_MESSAGE";
    }
}
