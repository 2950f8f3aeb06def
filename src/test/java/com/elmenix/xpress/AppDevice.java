package com.elmenix.xpress;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elmenix.xpress.network.ServerUrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import kioskserver.KioskServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part in a run: points the app at a server, starts screens as the system does and
 * lets the main thread run while requests are answered.
 */
public class AppDevice {

    /** Points ServerUrl's base URLs at the server whose base URL ends in /V1. */
    public static void useServer(String baseUrl) {
        ServerUrl.BASE_URL = baseUrl;
        ServerUrl.BASE_IMAGE_URL = baseUrl.substring(0, baseUrl.length() - "V1".length()) + "m/";
        ShadowChoreographer.setPaused(true);
    }

    /** Starts a stand-in server on a free port and points the app at it. */
    public static KioskServer startServer() throws Exception {
        KioskServer server = new KioskServer();
        useServer("http://127.0.0.1:" + server.start(0) + "/V1");
        return server;
    }

    /** Runs the main thread until the condition holds; fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Creates, starts and shows the activity for the intent, as the system does. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the activity that the app started last, which must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        return launch(type, intent);
    }
}
