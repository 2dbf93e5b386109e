package com.dh.gamecenter;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): DHApplication, then GameCenterActivity through its lifecycle, with
 * the Unity stand-in calling a few of its Unity-facing methods. Prints each message to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGameCenter {

    @Test
    public void start() {
        GameCenterActivity activity = UnityHost.start().get();
        activity.nativeInit("");
        activity.Login("{\"LoginType\":23}");
        activity.collectDeviceInfo();
        activity.nativeQueryProductDetails("{\"ProductCollection\":[{\"StoreSpecificId\":\"gem_100\"}]}");
        // Replies queued on the main thread run first, so messages holds them before printing.
        UnityHost.idle();
        // Each message is {object, method, payload}.
        for (String[] message : UnityPlayer.messages) {
            System.out.println("UnitySendMessage(" + message[0] + ", " + message[1] + ", " + message[2] + ")");
        }
    }
}
