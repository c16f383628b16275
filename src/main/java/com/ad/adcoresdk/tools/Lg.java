/*
 * Logs errors under one tag; the String overload logs a null message as the text "null".
 */
package com.ad.adcoresdk.tools;

import android.util.Log;

public class Lg {
    private static final String TAG = "adcoresdk";

    public static void e(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
