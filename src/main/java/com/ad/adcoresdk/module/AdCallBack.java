/*
 * Receives the events of one ad request; AdSdk reports every shown or clicked view with index 0.
 */
package com.ad.adcoresdk.module;

import android.view.View;

/**
 * 说明： 广告回调
 **/
public interface AdCallBack {
    void onLoaded();

    void onError(int code, String msg);

    void onShow(View view, int index);

    void onClick(View view, int index);

    void onSkip();

    void onClose();
}
