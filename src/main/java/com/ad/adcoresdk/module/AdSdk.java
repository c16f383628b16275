/*
 * Shows one network's ads using its AdInfo slot ids. Each show method builds a StubAd for its kind
 * and slot, whose listener forwards events to the caller's AdCallBack, and displays it only when
 * load() returns true. Full-screen ads take two steps: loadFullScreen keeps a loaded ad,
 * showFullScreen pops it up, and onDestory releases and forgets it.
 */
package com.ad.adcoresdk.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ad.adcoresdk.manager.beans.AdInfo;

import adnetwork.StubAd;

/**
 * 说明： 一个广告sdk 按广告位展示广告
 **/
public abstract class AdSdk {
    protected final AdInfo adInfo;
    /**
     * Non-null only after a successful loadFullScreen and until onDestory.
     */
    private StubAd fullScreenAd;//已加载的全屏广告

    public AdSdk(Context context, AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void showExpress(Activity activity, AdCallBack callBack) {
        StubAd ad = ad("express", adInfo.getPopId(), callBack);
        if (ad.load()) ad.popUp(activity, false);
    }

    public void showBanner(Activity activity, AdCallBack callBack, ViewGroup rootLayout, int width, int height) {
        StubAd ad = ad("banner", adInfo.getBanId(), callBack);
        if (ad.load()) ad.showIn(rootLayout, width, height);
    }

    public void showSplash(Activity activity, AdCallBack callBack, ViewGroup rootLayout) {
        StubAd ad = ad("splash", adInfo.getOpenId(), callBack);
        if (ad.load()) ad.showIn(rootLayout, 0, 0);
    }

    public void loadFullScreen(Activity activity, AdCallBack callBack) {
        StubAd ad = ad("fullscreen", adInfo.getSpId(), callBack);
        // A failed load keeps whatever earlier ad was stored.
        if (ad.load()) fullScreenAd = ad;
    }

    public void showFullScreen(Activity activity) {
        // Does nothing when no full-screen ad has loaded.
        if (fullScreenAd != null) fullScreenAd.popUp(activity, true);
    }

    public void onDestory() {
        if (fullScreenAd != null) fullScreenAd.release();
        fullScreenAd = null;
    }

    /**
     * Adapts StubAd.Listener to AdCallBack, adding index 0 to view events; callBack must be
     * non-null, or the first event throws.
     */
    private StubAd ad(String kind, String slotId, final AdCallBack callBack) {
        return new StubAd(adInfo.getSdkName(), kind, slotId, new StubAd.Listener() {
            public void onLoaded() { callBack.onLoaded(); }

            public void onError(int code, String msg) { callBack.onError(code, msg); }

            public void onShow(View ad) { callBack.onShow(ad, 0); }

            public void onClick(View ad) { callBack.onClick(ad, 0); }

            public void onSkip() { callBack.onSkip(); }

            public void onClose() { callBack.onClose(); }
        });
    }
}
