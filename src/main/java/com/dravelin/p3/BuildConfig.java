package com.dravelin.p3;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dravelin.p3";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "6.72";
    public static final int VERSION_CODE = 22;
}
