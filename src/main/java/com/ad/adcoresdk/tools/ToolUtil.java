/*
 * Wraps device lookups: an app's version name, the telephony device id, and the clipboard's first
 * text item, which is read as #-separated fields and written as plain text.
 */
package com.ad.adcoresdk.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class ToolUtil {

    /**
     * Throws NameNotFoundException when packageName is not installed.
     */
    public static String getVersionName(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }

    public static String getIMEI(Context context) {
        // getDeviceId requires the READ_PHONE_STATE permission and throws SecurityException
        // without it.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * 剪贴板数据 以 # 分隔
     */
    public static String[] getClipData(Context context) {
        ClipData clip = clipboard(context).getPrimaryClip();
        // An empty clipboard or a first item without text gives null; "x#S123#YLH#ban", for
        // example, splits into four fields.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        return text == null ? null : text.toString().split("#");
    }

    public static void setClipData(Context context, String data) {
        clipboard(context).setPrimaryClip(ClipData.newPlainText("adcoresdk", data));
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
