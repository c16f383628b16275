/*
 * Fetches the ad configuration from the server. It POSTs a JSON body of app version, package,
 * channel, device id, product and a clipboard-derived code. A status 0 reply is turned into
 * RHAdData, which may be narrowed by clipboard fields, cached to file and passed to
 * AdManager.initAd. AdManager's app handler then gets 100; any other outcome, thrown errors
 * included, sends 101. run must follow AdManager.init, because it reads the context from there,
 * and initParams fills clipDatas before checkClip reads it.
 */
package com.ad.adcoresdk.manager.beans;

import android.content.Context;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.ReadAssetsConfig;
import com.ad.adcoresdk.tools.FastJsonUtil;
import com.ad.adcoresdk.tools.FileTool;
import com.ad.adcoresdk.tools.Lg;
import com.ad.adcoresdk.tools.ToolUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ReqConfig{
    /**
     * Fields from the clipboard helper: index 1 feeds sericode, index 2 names an SDK and index 3 a
     * slot kind for checkClip.
     */
    String[] clipDatas;

    //初始化参数
    private JSONObject initParams() {
        try {
            Context context = AdManager.getInstance().getContext();

            clipDatas = ToolUtil.getClipData(context);

            //version
            String av = ToolUtil.getVersionName(context, context.getPackageName());

            //获取渠道
            String ch = ReadAssetsConfig.readKey(context, "channel");
            String product = ReadAssetsConfig.readKey(context, "product");

            //device
            String imei = null;
            // A failure to read the device id is swallowed, so the field is sent as null rather
            // than aborting the request.
            try {
                imei = ToolUtil.getIMEI(context);
            } catch (Throwable ignore) {
                //ignore
            }

            //封包
            JSONObject params = new JSONObject();
            params.put("version", av);
            params.put("packageName", context.getPackageName());
            params.put("channel", ch);
            params.put("imei", imei);
            params.put("product", product);
            // Defaults to "0" and is replaced only when the clipboard gives at least two fields.
            params.put("sericode","0");
            if (clipDatas != null && clipDatas.length > 1) {
                params.put("sericode", clipDatas[1]);
            }
            return params;
        } catch (Throwable throwable) {
            Lg.e(throwable);
            // A null result makes run report 101 without sending the request.
            return null;
        }
    }

    /**
     * 请求广告配置 依赖参数  包名+渠道号
     */
    public void run() {
        try {
            // The reset comes first, so any failure below leaves no configuration in memory or
            // cache.
            AdManager.getInstance().resetAd();//重置广告
            HttpPost httpPost = new HttpPost("https://ads.example/advertises/ad/list");
            httpPost.addHeader("Content-Type", "application/json");
            JSONObject params = initParams();
            if (params == null) {
                AdManager.getInstance().sendAppHandleMsg(101);
                return;
            }
            StringEntity stringEntity = new StringEntity(params.toString(), "utf-8");// 解决中文乱码问题
            HttpClient httpClient = new DefaultHttpClient();
            httpPost.setEntity(stringEntity);
            // This call blocks until the response arrives, so run has to execute off the UI
            // thread.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String responseString = EntityUtils.toString(httpEntity, "utf-8");
            JSONObject jsonObject = JSONObject.parseObject(responseString);
            // Status 0 builds the configuration; any other value logs the server's msg and reports
            // 101.
            int code = jsonObject.getIntValue("status");
            //代表成功
            if (code == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                RHAdData rhAdData = new RHAdData();
                rhAdData.setUserId(data.getIntValue("id"));
                String sdkSource = data.getString("sdkSource");
                List<AdInfo> adInfos = FastJsonUtil.getJsonArrayToList(data.getJSONArray("adConfigList"), AdInfo.class);
                // Narrowing happens before saving, so both the cache and AdManager get the reduced
                // list and source.
                sdkSource = checkClip(sdkSource, adInfos);
                rhAdData.setSdkSource(sdkSource);
                rhAdData.setAdInfos(adInfos);
                //本地缓存配置
                FileTool.writeObject(AdManager.getInstance().getContext(), "cache.data", rhAdData);
                //初始化广告
                AdManager.getInstance().initAd(rhAdData);
                //发送成功 handler消息
                AdManager.getInstance().sendAppHandleMsg(100);
            } else {
                String msg = jsonObject.getString("msg");
                Lg.e(msg);
                AdManager.getInstance().sendAppHandleMsg(101);
            }
        } catch (Throwable throwable) {
            // Network, parse and null-data errors all end here and report 101.
            AdManager.getInstance().sendAppHandleMsg(101);
            Lg.e(throwable);
        }
    }

    /**
     * 根据剪贴板数据筛选指定sdk的广告配置
     *
     * @param sdkSource
     * @param adInfos
     * @return
     */
    private String checkClip(String sdkSource, List<AdInfo> adInfos) {
        // Needs at least four clipboard fields; with fewer the list and source come back
        // unchanged.
        if (clipDatas == null || clipDatas.length <= 3) return sdkSource;
        AdInfo tempAdInfo = null;
        for (AdInfo adInfo : adInfos) {
            // Every entry whose name matches is trimmed, but only the last match is kept below.
            if (adInfo.getSdkName().equals(clipDatas[2])) {
                String slotKind = clipDatas[3];
                // Only the named slot keeps its id. Any other slot kind leaves all ids
                // untouched.
                if ("ban".equals(slotKind)) {//banid  有值
                    // popid openid feeid spid  无值
                    adInfo.setPopId("");
                    adInfo.setOpenId("");
                    adInfo.setFeeId("");
                    adInfo.setSpId("");
                } else if ("pop".equals(slotKind)) {//popId 有值
                    //banid openid feeid spid  无值
                    adInfo.setBanId("");
                    adInfo.setOpenId("");
                    adInfo.setFeeId("");
                    adInfo.setSpId("");
                } else if ("open".equals(slotKind)) {// openid 有值
                    //banid popid feeid spid  无值
                    adInfo.setBanId("");
                    adInfo.setPopId("");
                    adInfo.setFeeId("");
                    adInfo.setSpId("");
                }
                // A slot kind other than the three listed still selects the entry, with all its
                // ids intact.
                tempAdInfo = adInfo;
            }
        }

        // Example: entries A and B, with clipDatas[2] equal to B's name and clipDatas[3] "pop". B
        // keeps only its pop id, the list becomes just B, and B's name becomes sdkSource.
        if (tempAdInfo != null) {
            adInfos.clear();
            adInfos.add(tempAdInfo);
            return tempAdInfo.getSdkName();
        }
        return sdkSource;
    }

}
