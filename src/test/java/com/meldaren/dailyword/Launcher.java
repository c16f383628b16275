/*
 * Runs the app interactively under Robolectric with a Backend serving the data file. After
 * starting the launch activity, it loops in 100 ms steps: it idles the main looper, starts each
 * activity the app launches, destroys finishing ones, and prints toasts and each change of screen
 * text. After ten unchanged steps it takes one typed line. allow or deny answers a pending
 * permission request, and any other line taps the clickable text equal to it. It stops when no
 * activity is left or input ends.
 */
package com.meldaren.dailyword;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.TextView;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import backend.Backend;

/** The start (README): plays the Android host under Robolectric, with the backend stand-in, and takes typed answers. */
@RunWith(AppTestRunner.class)
public class Launcher {
    /**
     * Read inside the sandbox from the property main may set, defaulting to stubs/backend.json.
     */
    private static final String dataFile = System.getProperty("data", "stubs/backend.json");
    private final List<ActivityController<?>> activities = new ArrayList<>();
    /**
     * The permission request already answered, which asked() then hides.
     */
    private ShadowActivity.PermissionsRequest answered;

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("data", args[0]); // read in the sandbox, where statics start anew
        // Running through JUnit lets the runner build the Robolectric sandbox; failures print as
        // traces, and the exit code is always 0.
        new JUnitCore().run(Launcher.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        Backend backend = new Backend(dataFile);
        Application app = RuntimeEnvironment.getApplication();
        // A fixed Android ID and device id keep the reported device fields the same on each run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a61d04b7e38");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860123456789012");
        LinkedBlockingQueue<Optional<String>> input = new LinkedBlockingQueue<>();
        // Reading stdin on a daemon thread keeps the loop from blocking; lines are trimmed, and an
        // empty Optional marks the end of input.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) input.add(Optional.of(line.trim()));
            } catch (IOException ignore) {
            }
            input.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String shown = "";
        for (int still = 0, toasts = 0; ; still++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
                if (next.getComponent() != null) start(next); // none: the system's permission request
            // printf's non-null result lets removeIf print each finishing activity's name after
            // pausing, stopping and destroying it, then drop it.
            activities.removeIf(c -> c.get().isFinishing() && System.out.printf("%s finishes%n", c.pause().stop().destroy().get().getClass().getSimpleName()) != null);
            for (; toasts < ShadowToast.shownToastCount(); toasts++)
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            if (activities.isEmpty()) {
                System.out.println("no activity left");
                break;
            }
            // The screen text is the top activity's name plus the visible texts of it and its
            // dialogs, with clickable ones in brackets.
            String now = walk(null, new StringBuilder(top().getClass().getSimpleName() + ":")).toString();
            if (!now.equals(shown)) {
                System.out.println(shown = now);
                still = 0;
            } else if (still >= 10 && !input.isEmpty()) {
                Optional<String> line = input.take();
                System.out.println(line.map(l -> "> " + l).orElse("input ended"));
                if (line.isEmpty()) break;
                answer(line.get());
            }
        }
        backend.stop();
    }

    private void start(Intent intent) throws Exception {
        ShadowActivity from = activities.isEmpty() ? null : shadowOf(top());
        // Prints the enter and exit animations that the current top activity set, before the next
        // one starts.
        if (from != null && from.getPendingTransitionEnterAnimationResourceId() > 0)
            System.out.println("transition: " + top().getResources().getResourceEntryName(from.getPendingTransitionEnterAnimationResourceId())
                    + ", " + top().getResources().getResourceEntryName(from.getPendingTransitionExitAnimationResourceId()));
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-> " + next.getSimpleName());
        activities.add(Robolectric.buildActivity(next, intent).setup());
    }

    private Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    private ShadowActivity.PermissionsRequest asked() {
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        return asked == answered ? null : asked;
    }

    /** Walks the shown dialogs, then the top activity: taps the view showing tap, or else lists what they show. */
    private Object walk(String tap, StringBuilder text) {
        List<View> roots = new ArrayList<>(List.of(top().getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        for (View root : roots) {
            if (root != roots.get(0)) text.append("\n  dialog:");
            View found = walk(root, tap, text);
            // A tap returns performClick's Boolean instead of the text, which is how answer tells
            // a tap from a miss.
            if (found != null) return found.performClick();
        }
        if (asked() != null) text.append("\n  asks for ").append(Arrays.toString(asked().requestedPermissions)).append(": allow or deny?");
        return text;
    }

    private static View walk(View view, String tap, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only non-empty texts count, and an invisible view hides its whole subtree.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            String shows = ((TextView) view).getText().toString();
            if (view.isClickable() && shows.equals(tap)) return view;
            text.append(view.isClickable() ? " [" + shows + "]" : " " + shows);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = walk(((ViewGroup) view).getChildAt(i), tap, text);
            if (found != null) return found;
        }
        return null;
    }

    private void answer(String line) {
        ShadowActivity.PermissionsRequest asked = asked();
        if (asked != null && (line.equals("allow") || line.equals("deny"))) {
            answered = asked;
            int[] results = new int[asked.requestedPermissions.length];
            // allow grants the permissions in the shadow app and leaves results at 0,
            // PERMISSION_GRANTED.
            if (line.equals("allow")) shadowOf(top().getApplication()).grantPermissions(asked.requestedPermissions);
            else Arrays.fill(results, -1); // PERMISSION_DENIED
            top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        } else if (walk(line, new StringBuilder()) instanceof StringBuilder) {
            System.out.println("nothing shows \"" + line + "\"");
        }
    }
}
