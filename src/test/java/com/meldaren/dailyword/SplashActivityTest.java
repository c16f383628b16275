/*
 * Robolectric tests of the splash screen's start-up paths, run under AppTestRunner against a local
 * backend loaded fresh from stubs/backend.json before each test and stopped after it. Each test
 * grants or withholds two permissions, builds the activity, then follows the backend requests it
 * prints, the privacy dialog, the splash ad and the next started activity. Paths that run
 * asynchronously are waited for with await.
 */
package com.meldaren.dailyword;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.meldaren.dailyword.AppTestRunner.await;
import static com.meldaren.dailyword.AppTestRunner.printed;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.TextView;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.tools.SharedPreferencesTools;

import java.security.Permission;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = new Backend("stubs/backend.json");
        AdManager.getInstance().initAd(null);
        // The test with granted permissions expects this ID to come back in the login statistic as
        // deviceId=dev42.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The permissions are granted only for true, and before setup() runs the activity's lifecycle.
     * With false, the activity is left to ask for them itself.
     */
    private SplashActivity launch(boolean allowed) {
        if (allowed) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private Intent nextActivity() throws InterruptedException {
        // A one-element array lets the lambda store the intent it polls for. await keeps retrying
        // until an activity start has been recorded.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void allowedSplashAsksPrivacyThenShowsTheAdThenTheMainScreen() throws Exception {
        SplashActivity splash = launch(true);
        // The splash must hide the navigation bar before anything else is checked.
        assertTrue((splash.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertNotNull(printed(backend, "statistic", "type=login", "deviceId=dev42"));
        assertNotNull(printed(backend, "control", "ch=test_ttzdc", "idg=20200708", "env=PRD", "version=1.0.0", "plf=Android"));
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // All three static flags must be set by the time the privacy dialog is up.
        assertTrue(SplashActivity.splashActive && SplashActivity.bannerActive && SplashActivity.rewardVideoActive);
        // The splash ad container is checked only after the privacy dialog is accepted. The stored
        // show-privacy flag must then read false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertTrue(await(() -> container.getChildCount() > 0));
        assertFalse(SharedPreferencesTools.getIsShowPrivacyDialog(app));
        assertNotNull(printed(backend, "advType=SPLASH", "eventType=REQUEST"));
        assertNotNull(printed(backend, "advType=SPLASH", "eventType=SHOW"));
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // The ad view's first child is a text of network, kind and slot id. For a splash ad its
        // second child is the skip button clicked below.
        assertEquals("CSJ splash 887001", ((TextView) ad.getChildAt(0)).getText());
        ad.getChildAt(0).performClick();
        assertNotNull(printed(backend, "advType=SPLASH", "eventType=CLICK"));
        ad.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(R.anim.alpha_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        // Skipping starts MainActivity at once, but the splash finishes only after the main looper
        // has run 5 seconds of posted work.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedSplashToastsAndFinishes() {
        SplashActivity splash = launch(false);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Request code 10000 with the second permission denied. One denial is enough for the
        // failure toast and finish.
        splash.onRequestPermissionsResult(10000, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void switchesOffOrAnotherResultOpenTheMainScreenAtOnce() throws Exception {
        // Both switches are set to "0" for the test_ttzdc channel. fluentPut returns the object,
        // so the second put chains.
        backend.data.getJSONObject("switches").getJSONObject("test_ttzdc").fluentPut("Splash", "0").put("PrivacyDialog", "0");
        for (int i = 0; i < 2; i++) {
            launch(true);
            assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // After this clear, the second pass finds no switches for the channel, and the backend
            // answers result "1" instead. That path must also go straight to MainActivity with no
            // dialog.
            backend.data.getJSONObject("switches").clear();
        }
    }

    @Test
    public void unreachableControlAsksPrivacyAndRefusalEndsTheApp() throws Exception {
        // With the server down, the control request fails, yet the privacy dialog must still
        // appear.
        backend.stop();
        launch(true);
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // checkExit throws, so an exit call raises a SecurityException instead of ending the test
        // JVM. The empty checkPermission lets every other check pass, including the reset to null
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // The refusal's effect runs when the main looper idles, so that call is the one
            // expected to throw.
            assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
