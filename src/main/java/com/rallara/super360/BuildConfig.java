package com.rallara.super360;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
