package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** Stand-in for the TalkingData analytics SDK, which can't be had here: it only logs. */
public class TCAgent {
    public static boolean LOG_ON;

    public static void init(Context context) {
        if (LOG_ON) Log.i("TCAgent", "init " + context.getPackageName());
    }

    public static void setReportUncaughtExceptions(boolean report) {
        if (LOG_ON) Log.i("TCAgent", "report uncaught exceptions: " + report);
    }
}
