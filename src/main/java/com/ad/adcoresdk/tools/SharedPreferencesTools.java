/*
 * Keeps the privacy-dialog flag in the private "adcoresdk" preferences file; the flag reads true
 * until false is stored, as PrivacyDialog does on agreement.
 */
package com.ad.adcoresdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTools {
    private static final String KEY_SHOW_PRIVACY_DIALOG = "isShowPrivacyDialog";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("adcoresdk", Context.MODE_PRIVATE);
    }

    /**
     * 隐私政策未同意前为 true
     */
    public static boolean getIsShowPrivacyDialog(Context context) {
        return preferences(context).getBoolean(KEY_SHOW_PRIVACY_DIALOG, true);
    }

    public static void setIsShowPrivacyDialog(Context context, boolean show) {
        // apply() writes to disk in the background, yet later reads in this process see the new
        // value at once.
        preferences(context).edit().putBoolean(KEY_SHOW_PRIVACY_DIALOG, show).apply();
    }
}
