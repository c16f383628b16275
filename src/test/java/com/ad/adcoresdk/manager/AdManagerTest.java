/*
 * Checks AdManager.init against a Backend loaded from stubs/backend.json, created before and
 * stopped after each test. init posts device and app fields to the ad-config service, caches the
 * answer in cache.data and builds an AdSdk per configured network. It then reports a code through
 * the given main-looper Handler, and the tests collect those codes.
 */
package com.ad.adcoresdk.manager;

import static android.Manifest.permission.READ_PHONE_STATE;
import static com.meldaren.dailyword.AppTestRunner.await;
import static com.meldaren.dailyword.AppTestRunner.printed;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.module.GDT.GdtAdSdk;
import com.ad.adcoresdk.module.TTAd.TTAdSdk;
import com.meldaren.dailyword.AppTestRunner;

import java.io.File;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class AdManagerTest {
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdManager manager = AdManager.getInstance();
    private final List<Integer> messages = new ArrayList<>();
    private final File cache = new File(app.getFilesDir(), "cache.data");

    @Before
    public void setUp() throws Exception {
        backend = new Backend("stubs/backend.json");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * init returns before the request ends, so await runs the main looper until a message arrives.
     */
    private void init() throws InterruptedException {
        manager.init(app, new Handler(Looper.getMainLooper(), message -> messages.add(message.what)));
        await(() -> !messages.isEmpty());
    }

    @Test
    public void initPostsTheDeviceAndBuildsTheConfiguredSdks() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // A fixed device id lets the posted imei field be matched.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860123456789012");
        init();
        assertEquals(List.of(100), messages);
        assertNotNull(printed(backend, "ad config", "\"version\":\"1.2.0\"", "\"packageName\":\"com.meldaren.dailyword\"",
                "\"channel\":\"test_ttzdc\"", "\"imei\":\"860123456789012\"", "\"product\":\"dailyword\"", "\"sericode\":\"0\""));
        assertTrue(cache.exists() && manager.hasAd() && !manager.isOwner());
        // Only CSJ and YLH get an AdSdk, each of the type matching its name.
        assertTrue(manager.getAdSdk("CSJ") instanceof TTAdSdk && manager.getAdSdk("YLH") instanceof GdtAdSdk);
        assertNull(manager.getAdSdk("BQT"));
        assertEquals(1024, manager.getUserId());
        assertEquals("test_ttzdc", manager.getChannel());
    }

    @Test
    public void refusedOrUnreachableAdServerSends101AndLeavesNoConfig() throws Exception {
        // The first pass empties the Backend's ads data; the second stops the Backend before init,
        // so the request cannot connect. Both passes must send 101 and leave no config, cache file
        // or full-screen ad.
        backend.data.getJSONObject("ads").clear();
        for (int i = 0; i < 2; i++) {
            messages.clear();
            init();
            assertEquals(List.of(101), messages);
            assertFalse(manager.hasAd() || cache.exists() || manager.onDestory());
            backend.stop();
        }
    }

    @Test
    public void clipboardSendsItsSericodeAndNarrowsTheConfigToItsSdkAndSlot() throws Exception {
        init();
        messages.clear();
        // Splitting on # gives four fields: the second, S123, is sent as sericode, and the third
        // and fourth name the network and slot kind to keep.
        manager.setClipData("x#S123#YLH#ban");
        assertTrue(manager.isOwner());
        // Re-running init with that clipboard keeps a single YLH entry, whose banner id alone is
        // set.
        init();
        assertNotNull(printed(backend, "ad config", "\"sericode\":\"S123\""));
        assertEquals("YLH", manager.getmAdData().getSdkSource());
        AdInfo only = manager.getmAdData().getAdInfos().get(0);
        assertEquals(1, manager.getmAdData().getAdInfos().size());
        assertEquals(List.of("YLH", "6010001", "", "", ""), List.of(only.getSdkName(), only.getBanId(), only.getPopId(), only.getOpenId(), only.getSpId()));
    }
}
