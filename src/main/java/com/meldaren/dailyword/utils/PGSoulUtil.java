/*
 * Hides the navigation bar in sticky immersive mode, replacing any visibility flags already set on
 * the decor view.
 */
package com.meldaren.dailyword.utils;

import android.app.Activity;
import android.view.View;

public class PGSoulUtil {

    /**
     * 隐藏导航栏 (沉浸式)
     */
    public static void hideNavigationBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
