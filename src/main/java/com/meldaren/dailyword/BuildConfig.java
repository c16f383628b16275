package com.meldaren.dailyword;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meldaren.dailyword";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "demo";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.2.0";
    // Fields from product flavor: demo
    public static final String CHANNELID = "9";
    public static final String CH = "test_ttzdc";
}
