package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.function.BooleanSupplier;

import backend.StubBackend;

/**
 * Starts the backend from stubs/ on a free loopback port, points the config at it, and waits for
 * answers that arrive on the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static StubBackend startBackend() throws Exception {
        StubBackend backend = StubBackend.start(0);
        ConfigureUtils.base_url = backend.url();
        Variable.SETTING_USER_TOKEN = "";
        return backend;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
