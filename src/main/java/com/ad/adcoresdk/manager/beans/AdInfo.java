/*
 * Holds one ad network's slot id for each ad kind, keyed by sdkName; AdSdk picks the id that
 * matches the kind it shows, and getSdk maps the name onto ADSdkEnum.
 */
package com.ad.adcoresdk.manager.beans;

import com.ad.adcoresdk.module.ADSdkEnum;

import java.io.Serializable;

/**
 * 说明： 一个sdk的广告位配置
 **/
public class AdInfo implements Serializable {
    private String sdkName;
    private String banId;//横幅
    private String popId;//模板
    private String openId;//开屏
    private String feeId;
    private String spId;//全屏

    /**
     * Gives null when sdkName is not exactly a constant's name, e.g. "csj" or "KS", since the
     * match is case-sensitive.
     */
    public ADSdkEnum getSdk() { return ADSdkEnum.getSdk(sdkName); }

    public String getSdkName() { return sdkName; }

    public void setSdkName(String sdkName) { this.sdkName = sdkName; }

    public String getBanId() { return banId; }

    public void setBanId(String banId) { this.banId = banId; }

    public String getPopId() { return popId; }

    public void setPopId(String popId) { this.popId = popId; }

    public String getOpenId() { return openId; }

    public void setOpenId(String openId) { this.openId = openId; }

    public void setFeeId(String feeId) { this.feeId = feeId; }

    public String getSpId() { return spId; }

    public void setSpId(String spId) { this.spId = spId; }
}
