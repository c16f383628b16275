package com.ad.adcoresdk.module.BDAd;

import android.content.Context;

import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.module.AdSdk;

/**
 * 说明： BQT 广告sdk (its network's SDK is played by stubs/java/adnetwork/StubAd)
 **/
public class BQTAdSdk extends AdSdk {
    public BQTAdSdk(Context context, AdInfo adInfo) {
        super(context, adInfo);
    }
}
