package com.ad.adcoresdk.module.TTAd;

import android.content.Context;

import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.module.AdSdk;

/**
 * 说明： CSJ 广告sdk (its network's SDK is played by stubs/java/adnetwork/StubAd)
 **/
public class TTAdSdk extends AdSdk {
    public TTAdSdk(Context context, AdInfo adInfo) {
        super(context, adInfo);
    }
}
