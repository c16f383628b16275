/*
 * Carries one ad configuration: the user id, the source network name and an AdInfo per network,
 * with two lookups that return the first entry matching either an enum constant or a name.
 */
package com.ad.adcoresdk.manager.beans;

import com.ad.adcoresdk.module.ADSdkEnum;

import java.io.Serializable;
import java.util.List;

/**
 * 说明： 广告配置数据
 **/
public class RHAdData implements Serializable {
    private int userId;
    private String sdkSource;
    private List<AdInfo> adInfos;

    /**
     * Null when nothing matches; iterating throws NullPointerException if setAdInfos was never
     * called.
     */
    public AdInfo getAdInfo(ADSdkEnum sdk) {
        for (AdInfo adInfo : adInfos) if (adInfo.getSdk() == sdk) return adInfo;
        return null;
    }

    public AdInfo getAdInfo(String sdkName) {
        // An entry with a null sdkName throws here, while a null argument just matches nothing.
        for (AdInfo adInfo : adInfos) if (adInfo.getSdkName().equals(sdkName)) return adInfo;
        return null;
    }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getSdkSource() { return sdkSource; }

    public void setSdkSource(String sdkSource) { this.sdkSource = sdkSource; }

    public List<AdInfo> getAdInfos() { return adInfos; }

    public void setAdInfos(List<AdInfo> adInfos) { this.adInfos = adInfos; }
}
