/*
 * Checks ad display through AdManager under Robolectric with a two-entry config, CSJ first and YLH
 * second. A dynamic proxy records each callback name and, on onError, asks getNextAd for a splash
 * into the same layout, so a failure falls through to the next entry. Ads are read by position: a
 * text child first, then clickable children.
 */
package com.ad.adcoresdk.manager;

import static org.junit.Assert.*;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.ad.adcoresdk.manager.beans.*;
import com.ad.adcoresdk.module.AdCallBack;
import com.meldaren.dailyword.*;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AdDisplayTest {
    private final AdManager manager = AdManager.getInstance();
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final FrameLayout layout = new FrameLayout(activity);
    /** Records each call; on an error it tries the next entry, as a caller of getNextAd does. */
    private final AdCallBack callBack = (AdCallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdCallBack.class}, (proxy, method, args) -> {
        calls.add(method.getName());
        if (method.getName().equals("onError")) manager.getNextAd(3, activity, (AdCallBack) proxy, layout, 0, 0);
        return null;
    });

    /**
     * Each entry's open id is its base, and the other slot ids add a letter, e.g. c1 gives banner
     * c1b, express c1p and full-screen c1s. The layout becomes the activity's content so that
     * added ads are attached.
     */
    private void load(String csjOpenId) {
        List<AdInfo> entries = new ArrayList<>();
        for (String id : new String[]{csjOpenId, "y1"}) {
            AdInfo adInfo = new AdInfo();
            adInfo.setSdkName(entries.isEmpty() ? "CSJ" : "YLH");
            adInfo.setBanId(id + "b");
            adInfo.setPopId(id + "p");
            adInfo.setOpenId(id);
            adInfo.setSpId(id + "s");
            entries.add(adInfo);
        }
        RHAdData data = new RHAdData();
        data.setSdkSource("CSJ");
        data.setAdInfos(entries);
        manager.initAd(data);
        activity.setContentView(layout);
    }

    private static View part(View ad, int index) {
        // A FrameLayout, the container of banners and splashes, is first unwrapped to its first
        // child; the index-th child of what remains is returned.
        return ((ViewGroup) (ad instanceof FrameLayout ? ((ViewGroup) ad).getChildAt(0) : ad)).getChildAt(index);
    }

    private static String text(View ad) {
        return ((TextView) part(ad, 0)).getText().toString();
    }

    private static View shown(Dialog dialog) {
        return dialog.findViewById(android.R.id.content);
    }

    @Test
    public void showsEachKindOfAdOfTheSourceSdk() {
        load("c1");
        // Kind 3 is a splash: clicking its first part gives onClick and its second gives onSkip.
        manager.showAd(3, activity, callBack, layout, 0, 0);
        assertEquals("CSJ splash c1", text(layout));
        part(layout, 0).performClick();
        part(layout, 1).performClick();
        assertEquals(List.of("onLoaded", "onShow", "onClick", "onSkip"), calls);

        manager.showAd(2, activity, callBack, layout, 320, 50);
        assertEquals("CSJ banner c1b", text(layout));
        // Width is given in dp and laid out in pixels, e.g. 320 dp at density 1.5 gives 480.
        assertEquals((int) (320 * activity.getResources().getDisplayMetrics().density), layout.getChildAt(0).getLayoutParams().width);

        manager.showAd(1, activity, callBack, null, 0, 0);
        Dialog express = ShadowDialog.getLatestDialog();
        assertEquals("CSJ express c1p", text(shown(express)));
        part(shown(express), 1).performClick();
        assertFalse(express.isShowing());

        calls.clear();
        // Kind 4 only loads; the ad shows once showFullAd returns true, and onDestory closes it.
        manager.showAd(4, activity, callBack, null, 0, 0);
        assertTrue(manager.showFullAd(activity));
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        assertEquals("CSJ fullscreen c1s", text(shown(fullScreen)));
        assertEquals(List.of("onLoaded", "onShow"), calls);
        assertTrue(manager.onDestory());
        assertFalse(fullScreen.isShowing());
    }

    @Test
    public void anEmptySlotOrAnSdkNotInTheRepositoryErrsAndTheNextEntryIsShown() {
        // An empty open id makes the CSJ splash fail, and "KS" matches no ADSdkEnum. Each case
        // must give one onError, then the YLH splash, alone in the layout.
        load("");
        for (String sdkName : new String[]{"CSJ", "KS"}) {
            calls.clear();
            manager.getmAdData().getAdInfos().get(0).setSdkName(sdkName);
            manager.showAd(3, activity, callBack, layout, 0, 0);
            assertEquals(List.of("onError", "onLoaded", "onShow"), calls);
            assertEquals(1, layout.getChildCount());
            assertEquals("YLH splash y1", text(layout));
        }
    }
}
