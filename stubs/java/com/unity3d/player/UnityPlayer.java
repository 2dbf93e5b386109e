/*
 * Stand-in for the Unity engine's player (com.unity3d.player), which can't run here: it keeps
 * the current activity and each message sent to the engine, so that a run can read them.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent to the engine, in order: {gameObject, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + " " + message);
        messages.add(new String[]{gameObject, method, message});
    }
}
