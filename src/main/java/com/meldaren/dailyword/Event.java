/*
 * Entry point for calls from Unity. It answers "getChannelId" with the channel id, passes ids that
 * AdvEvent recognizes to AdvEvent, and otherwise returns an empty string.
 */
package com.meldaren.dailyword;

import android.util.Log;

import com.meldaren.dailyword.adv.AdvEvent;

public class Event {
    // unity call
    public static String SendEventToNative(String eventId, String eventData) {
        Log.i("Unity", String.format("SendEventToNative eventId: %s  eventData: %s", eventId, eventData));
        if ("getChannelId".equals(eventId))
            return AdvEvent.getInstance().getChannelId();
        if (AdvEvent.getInstance().hasEventId(eventId))
            AdvEvent.getInstance().distributeEvent(eventId, eventData);
        return "";
    }
}
