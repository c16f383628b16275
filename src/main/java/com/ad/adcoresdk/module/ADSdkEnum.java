/*
 * Lists the supported ad networks; getSdk finds one by exact, case-sensitive name and returns null
 * otherwise.
 */
package com.ad.adcoresdk.module;

/**
 * 说明： 支持的广告sdk
 **/
public enum ADSdkEnum {
    CSJ, YLH, BQT;

    public static ADSdkEnum getSdk(String sdkName) {
        for (ADSdkEnum sdk : values()) if (sdk.name().equals(sdkName)) return sdk;
        return null;
    }
}
