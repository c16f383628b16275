package com.meldaren.dailyword;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.Backend;

/** Robolectric with Apache httpclient's own classes, not android-all's copies (see BUILD.md). */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> c) throws InitializationError { super(c); }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory") // keeps this sandbox apart from a plain runner's
                .build();
    }

    /** Lets the app's clock and its worker threads run, 100 ms at a time, until done holds (10 s at most). */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return true;
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    /** The first line that the backend stand-in printed holding all parts, awaited; null when none. */
    public static String printed(Backend backend, String... parts) throws InterruptedException {
        String[] found = new String[1];
        await(() -> backend.printed.stream().anyMatch(line -> Arrays.stream(parts).allMatch(line::contains) && (found[0] = line) != null));
        return found[0];
    }
}
