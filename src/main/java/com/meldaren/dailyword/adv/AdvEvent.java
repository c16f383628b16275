/*
 * Keeps one shared registry of native event handlers keyed by event id, and posts statistics
 * reports. Each report fills a parameter map; sendStatis then adds the ch and channelId fields and
 * posts the map as a form on a new thread, dropping the response.
 */
package com.meldaren.dailyword.adv;

import com.meldaren.dailyword.BuildConfig;
import com.meldaren.dailyword.MyApplication;
import com.meldaren.dailyword.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 统计上报 与 原生事件分发
 */
public class AdvEvent {
    public static final String statisUrl = "https://control.example/1.0/1.0.0/statis_prd.php";
    private static final AdvEvent instance = new AdvEvent();
    /**
     * Registering an id again replaces its earlier handler.
     */
    private final Map<String, Consumer<String>> events = new HashMap<>();

    public static AdvEvent getInstance() {
        return instance;
    }

    public String getChannelId() {
        return BuildConfig.CHANNELID;
    }

    public void registerEvent(String eventId, Consumer<String> handler) {
        events.put(eventId, handler);
    }

    public boolean hasEventId(String eventId) {
        return events.containsKey(eventId);
    }

    /**
     * An unregistered id makes get return null and accept throw NullPointerException, so check
     * hasEventId first.
     */
    public void distributeEvent(String eventId, String eventData) {
        events.get(eventId).accept(eventData);
    }

    public static void sendLoginStatis(String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "login");
        params.put("deviceId", deviceId);
        sendStatis(params);
    }

    public static void sendAdvStatis(AdvType advType, AdvEventType eventType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "adv");
        params.put("advType", advType.name());
        params.put("eventType", eventType.name());
        sendStatis(params);
    }

    private static void sendStatis(final Map<String, String> params) {
        params.put("ch", MyApplication.ch);
        params.put("channelId", BuildConfig.CHANNELID);
        // Posting off the calling thread means callers never wait on the network and never see
        // HttpUtils' empty-string failure result.
        new Thread(() -> HttpUtils.submitPostData(statisUrl, params, "utf-8")).start();
    }
}
