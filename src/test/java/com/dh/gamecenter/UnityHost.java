package com.dh.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays Unity's part in tests: starts the host activity and reads what reached the engine.
 */
public class UnityHost {

    public static ActivityController<GameCenterActivity> start() {
        // Cleared before setup so the list starts with this activity's startup messages.
        UnityPlayer.messages.clear();
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        // Idles after setup so what the activity posted while starting has reached
        // UnityPlayer.messages.
        idle();
        return controller;
    }

    /** How long a test waits for what another thread answers. */
    public static final long TIMEOUT_MS = 10000;

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's queue until done holds; fails after TIMEOUT_MS. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline counts from the first call, not from each pass of the loop.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        idle();
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in " + TIMEOUT_MS + " ms");
            }
            // The sleep lets other threads post their answers. The next idle runs what they posted
            // to the main looper.
            Thread.sleep(5);
            idle();
        }
    }

    /** The argsJson of the last NativeNotifyCallback for method, or null when none came. */
    public static JSONObject answer(String method) throws JSONException {
        List<JSONObject> found = answers(method);
        // The last entry is the most recent answer.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Runs call, then waits for its NativeNotifyCallback for method and returns the argsJson. */
    public static JSONObject answerTo(String method, Runnable call) throws Exception {
        // Counted before the call, so an older answer for the same method cannot end the wait.
        final int before = answers(method).size();
        call.run();
        waitFor(() -> answers(method).size() > before);
        return answer(method);
    }

    private static List<JSONObject> answers(String method) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        // Loops over a toArray snapshot rather than the live list, which other threads may add to.
        for (String[] message : UnityPlayer.messages.toArray(new String[0][])) {
            // Only NativeNotifyCallback payloads are parsed. A payload without "method" or
            // "argsJson" throws JSONException.
            if (message[1].equals("NativeNotifyCallback")) {
                JSONObject callback = new JSONObject(message[2]);
                if (callback.getString("method").equals(method)) {
                    found.add(new JSONObject(callback.getString("argsJson")));
                }
            }
        }
        return found;
    }

    /** The body of the last OnGetMessage with head, or null when none came. */
    public static String legacyBody(String head) throws JSONException {
        String found = null;
        for (String[] message : UnityPlayer.messages.toArray(new String[0][])) {
            if (message[1].equals("OnGetMessage")) {
                JSONObject json = new JSONObject(message[2]);
                if (json.getString("head").equals(head)) {
                    // Keeps overwriting, so the last matching message wins.
                    found = json.getString("body");
                }
            }
        }
        return found;
    }

    /** Runs job, turning System.exit into an ExitCalled so that the test's JVM goes on. */
    @SuppressWarnings("removal")
    public static void withoutExit(Runnable job) {
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission lets every other check pass. Only exit is turned into an
        // exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Thrown from inside System.exit, so it unwinds job's stack up to the catch below.
                throw new ExitCalled();
            }
        });
        try {
            job.run();
        } catch (ExitCalled e) {
            // the app asked to end the process
        } finally {
            // Restored in finally, so another exception from job cannot leave this manager
            // installed.
            System.setSecurityManager(before);
        }
    }

    /**
     * A separate type, so only the exit signal is swallowed and other SecurityExceptions still
     * propagate.
     */
    public static class ExitCalled extends SecurityException {
    }
}
