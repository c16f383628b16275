/*
 * Checks Event.SendEventToNative. getChannelId answers the build's channel id, "9" in this build.
 * A registered id hands its data to the handler and answers empty, and an unknown id also answers
 * empty without calling anything.
 */
package com.meldaren.dailyword;

import static org.junit.Assert.assertEquals;

import com.meldaren.dailyword.adv.AdvEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class EventTest {
    @Test
    public void answersChannelIdAndHandsRegisteredEventsTheirData() {
        List<String> got = new ArrayList<>();
        AdvEvent.getInstance().registerEvent("share", got::add);
        assertEquals("9", Event.SendEventToNative("getChannelId", ""));
        assertEquals("", Event.SendEventToNative("share", "level 3"));
        assertEquals("", Event.SendEventToNative("rate", "5"));
        assertEquals(List.of("level 3"), got);
    }
}
