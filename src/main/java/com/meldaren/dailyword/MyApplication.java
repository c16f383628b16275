package com.meldaren.dailyword;

import android.app.Application;

public class MyApplication extends Application {

    /**
     * This matches BuildConfig.CH, so keep them equal. It is also the ch request parameter.
     */
    public static final String ch ="test_ttzdc";
}
