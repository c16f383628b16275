package com.meldaren.dailyword;

import android.app.Application;

public class MyApplication extends Application {

    /**
     * This matches BuildConfig.CH and the ch request parameter, so keep them equal.
     */
    public static final String ch ="test_ttzdc";
}
