package com.dh.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;

/**
 * Plays Unity's part in tests: starts the host activity and reads what reached the engine.
 */
public class UnityHost {

    public static ActivityController<GameCenterActivity> start() {
        UnityPlayer.messages.clear();
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what the main thread and the SDK's own threads have queued. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The argsJson of the last NativeNotifyCallback for method, or null when none came. */
    public static JSONObject answer(String method) throws JSONException {
        JSONObject found = null;
        for (String[] message : UnityPlayer.messages.toArray(new String[0][])) {
            if (message[1].equals("NativeNotifyCallback")) {
                JSONObject callback = new JSONObject(message[2]);
                if (callback.getString("method").equals(method)) {
                    found = new JSONObject(callback.getString("argsJson"));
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
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            job.run();
        } catch (ExitCalled e) {
            // the app asked to end the process
        } finally {
            System.setSecurityManager(before);
        }
    }

    public static class ExitCalled extends SecurityException {
    }
}
