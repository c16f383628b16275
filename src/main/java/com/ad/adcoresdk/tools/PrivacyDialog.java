/*
 * Shows a privacy dialog that the back key or an outside tap cannot dismiss, so the user must
 * agree or refuse. Agreeing stores false for the show flag before onAgree runs. Refusing stores
 * nothing, so getIsShowPrivacyDialog stays true.
 */
package com.ad.adcoresdk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * 说明： 隐私政策弹窗 只能同意或拒绝
 **/
public class PrivacyDialog {

    /**
     * context keeps the flag, while activity hosts the dialog window.
     */
    public static void showPrivacyDialog(final Context context, Activity activity, final PrivacyDialogCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("为了向您提供服务和广告，我们会收集设备标识（IMEI、Android ID）、应用版本和渠道信息，"
                        + "仅用于广告投放和统计。请阅读并同意隐私政策后继续使用。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    SharedPreferencesTools.setIsShowPrivacyDialog(context, false);
                    callback.onAgree();
                })
                .setNegativeButton("拒绝", (dialog, which) -> callback.onRefuse())
                .show();
    }
}
