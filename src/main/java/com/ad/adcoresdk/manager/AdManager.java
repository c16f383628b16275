/*
 * Holds the app-wide ad state: an ad configuration, a map from SDK kind to SDK wrapper built from
 * that configuration, and a queue of ad entries used one at a time. init stores the context and
 * handler, loads the cached configuration, builds the wrappers, then posts message 100 to
 * ServiceHandler. initAd can run again later with a fresh configuration. showAd refills the queue
 * and calls getNextAd, which takes the head entry and dispatches by ad type. A caller that gets
 * onError may call getNextAd again to try the next entry. showFullAd relies on getNextAd having
 * recorded the entry it last used.
 */
package com.ad.adcoresdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.module.ADSdkEnum;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.module.AdSdk;
import com.ad.adcoresdk.module.BDAd.BQTAdSdk;
import com.ad.adcoresdk.module.GDT.GdtAdSdk;
import com.ad.adcoresdk.module.TTAd.TTAdSdk;
import com.ad.adcoresdk.tools.FileTool;
import com.ad.adcoresdk.tools.ToolUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明： 广告管理 单例
 **/

public final class AdManager {

    private Context mContext;//上下文
    private RHAdData mAdData; // 广告配置数据
    /**
     * Created eagerly with no synchronization, so every caller of getInstance shares and mutates
     * the same fields.
     */
    private static AdManager manager = new AdManager();
    /**
     * initFactory only puts entries into this map, replacing same-key wrappers, so kinds from an
     * earlier configuration stay until resetAd clears it.
     */
    private Map<ADSdkEnum, AdSdk> adSdks = new HashMap<>();// sdk管理器  用于获取sdk
    /**
     * Refilled by showAd and drained head-first by getNextAd.
     */
    List<AdInfo> adInfos = new ArrayList<>();// 广告队列
    /**
     * Entry for the configuration's sdkSource; showAd does nothing while it is null.
     */
    private AdInfo currentAd;
    /**
     * The entry most recently taken by getNextAd, for any ad type; showFullAd uses it to find the
     * SDK that loaded.
     */
    private AdInfo tempCurrentAd;

    private AdManager() {

    }


    public Context getContext() {
        return mContext;
    }

    public RHAdData getmAdData() {
        return mAdData;
    }

    public static AdManager getInstance() {
        return manager;
    }


    //全部初始化key值
    public void init(Context context, Handler handler) {
        mContext = context;
        initTd(context);//监控统计
        appHandler = handler;//handler
        // On first run no cached file may exist; a null result makes initFactory return early,
        // leaving the map empty and currentAd null.
        mAdData = (RHAdData) FileTool.readObject(context, "cache.data");//本地读取广告配置 默认本地读取
        initAd(mAdData);//初始化广告
        ServiceHandler.sendMsg(100);//去服务端读取 验证广告配置  成功会回调到此处  然后initAd初始化广告配置

    }


    /**
     * 监控统计
     *
     * @param context
     */
    private void initTd(Context context) {
        TCAgent.LOG_ON = true;
        TCAgent.init(context);
        TCAgent.setReportUncaughtExceptions(true);

    }

    /**
     * 初始化广告配置
     *
     * @param adData
     */
    public void initAd(RHAdData adData) {
        mAdData = adData;
        initFactory();
    }

    /**
     * 初始化广告仓库
     */
    private void initFactory() {
        // A null configuration leaves both the map and currentAd as they were.
        if (mAdData == null) return;
        AdInfo adInfo;
        // Each wrapper is stored under the entry's own getSdk value rather than the kind used for
        // the lookup.
        if ((adInfo = mAdData.getAdInfo(ADSdkEnum.CSJ))!=null){
            adSdks.put(adInfo.getSdk(),new TTAdSdk(mContext,adInfo));
        }

        if ((adInfo = mAdData.getAdInfo(ADSdkEnum.YLH))!=null){
            adSdks.put(adInfo.getSdk(),new GdtAdSdk(mContext,adInfo));
        }

        if ((adInfo = mAdData.getAdInfo(ADSdkEnum.BQT))!=null){
            adSdks.put(adInfo.getSdk(),new BQTAdSdk(mContext,adInfo));
        }


        // If sdkSource names a kind with no entry, currentAd becomes null and showAd is disabled.
        currentAd = mAdData.getAdInfo(mAdData.getSdkSource());
    }

    public AdSdk getAdSdk(String sdkName) {
        // An unknown name maps to null, and a known kind with no wrapper also returns null;
        // getNextAd reports both as an error.
        ADSdkEnum sdk = ADSdkEnum.getSdk(sdkName);
        if (sdk != null) {
            return adSdks.get(sdk);
        }
        return null;
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public int getUserId() {
        // Returns 0 when no configuration is loaded.
        return mAdData != null ? mAdData.getUserId() : 0;
    }

    /**
     * 重置广告
     */
    public void resetAd() {
        // Clears memory and deletes the cached file, so a refresh that fails afterwards leaves no
        // configuration for this run or the next launch.
        adSdks.clear();
        mAdData = null;
        currentAd = null;
        FileTool.delete(mContext.getFilesDir() +"/" +"cache.data");
    }

    /**
     * 是否有广告数据
     *
     * @return
     */
    public boolean hasAd() {
        return mAdData != null;
    }

    /**
     * 是否有剪贴板配置数据
     *
     * @return
     */
    public boolean isOwner() {
        return ToolUtil.getClipData(mContext) != null;
    }

    /**
     * 获取渠道
     *
     * @return
     */
    public String getChannel() {
        return ReadAssetsConfig.readKey(mContext, "channel");
    }


    /**
     * 保存配置数据
     *
     * @param data
     */
    public void setClipData(String data) {
        ToolUtil.setClipData(mContext, data);
    }


    private Handler appHandler = null;

    public void setAppHandler(Handler handler) {
        appHandler = handler;
    }

    /**
     * 显示广告 目前支持全屏视频广告 开屏广告
     *
     * @param type       广告类型 1 模板广告 2 横幅广告  3 开屏广告 4 全屏广告
     * @param activity   activity
     * @param callBack   回调
     * @param rootLayout 要添加的根布局  开屏广告 模板广告 横幅广告有作用
     * @param width      模板广告的宽，dip单位
     * @param height     模板广告的高，dip单位 如果高度设置为0,优先采用视频的宽高比，其次采用图片的宽高比
     */
    public void showAd(int type, Activity activity, AdCallBack callBack, ViewGroup rootLayout, int width, int height) {
        // Also returns without calling the callback, so the caller gets no signal in this case.
        if (currentAd == null) return;//无配置数据
        // Every call restarts from the first entry in configuration order and drops whatever
        // earlier calls left in the queue.
        adInfos.clear();
        adInfos.addAll(mAdData.getAdInfos());
        getNextAd(type, activity, callBack, rootLayout, width, height);//显示广告
    }

    public boolean showFullAd(Activity activity) {
        // Meant to follow a type 4 call to getNextAd, which only loads; this shows the loaded ad
        // through the same wrapper.
        if (tempCurrentAd == null) return false;//未加载过广告
        Log.v("tempCurrentAd", tempCurrentAd.getSdkName());
        AdSdk adSdk = getAdSdk(tempCurrentAd.getSdkName());
        if (adSdk == null) return false;//不在仓库
        adSdk.showFullScreen(activity);
        return true;
    }

    /**
     * 销毁视频
     *
     * @return
     */
    public boolean onDestory() {
        if (mAdData == null) return false;//无配置数据
        // Recomputes currentAd from sdkSource rather than using tempCurrentAd, so it releases the
        // sdkSource wrapper even if a different one was shown last.
        currentAd = mAdData.getAdInfo(mAdData.getSdkSource());
        if (currentAd == null) return false;
        AdSdk adSdk = getAdSdk(currentAd.getSdkName());
        if (adSdk == null) return false;//不在仓库
        adSdk.onDestory();
        return true;
    }


    /**
     * 发送handler消息
     *
     * @param msg
     */
    public void sendAppHandleMsg(int msg) {
        // Messages are dropped when no handler has been set.
        if (appHandler != null)
            appHandler.sendEmptyMessage(msg);
    }


    public Boolean noAd() {
        return this.adInfos.size() == 0;
    }


    /**
     * 展示下个广告  继续显示
     *
     * @param type
     * @param activity
     * @param callBack
     */
    public void getNextAd(int type, Activity activity, AdCallBack callBack, ViewGroup rootLayout, int width, int height) {

        // Once the queue is empty, this returns without any callback, ending a chain of retries
        // silently.
        if (noAd()) return;//无广告
        if (rootLayout != null)
            rootLayout.removeAllViews();

        // Example: a queue of A, B, C; this call takes A. If A has no wrapper, onError(-1, …)
        // fires and the queue holds B, C for the next call.
        AdInfo adInfo = adInfos.remove(0);
        tempCurrentAd = adInfo;
        AdSdk adSdk = getAdSdk(adInfo.getSdkName());
        if (adSdk == null) {//不在仓库 报错 由调用方决定是否展示下个广告
            callBack.onError(-1, adInfo.getSdkName() + " 不在仓库");
            return;
        }

        // A type outside 1 to 4 still takes an entry and records it but shows nothing and fires no
        // callback.
        switch (type) {
            case 1://模板广告
                adSdk.showExpress(activity, callBack);
                return;
            case 2://横幅广告
                adSdk.showBanner(activity, callBack, rootLayout, width, height);
                return;
            case 3://开屏广告
                adSdk.showSplash(activity, callBack, rootLayout);
                return;
            case 4://全屏广告
                adSdk.loadFullScreen(activity, callBack);
        }


    }
}
