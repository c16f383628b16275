package com.ad.adcoresdk.module.GDT;

import android.content.Context;

import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.module.AdSdk;

/**
 * 说明： YLH 广告sdk (its network's SDK is played by stubs/java/adnetwork/StubAd)
 **/
public class GdtAdSdk extends AdSdk {
    public GdtAdSdk(Context context, AdInfo adInfo) {
        super(context, adInfo);
    }
}
