package com.dranebex.hfbapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
