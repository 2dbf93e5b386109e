/*
 * Starts the host activity through the Unity test helper. It checks that Robolectric created
 * DHApplication, that the channel package name read from assets is "googlebilling", and that
 * nativeInit answers Unity.
 */
package com.dh.gamecenter;

import static org.junit.Assert.assertEquals;

import com.dh.ulibrary.internal.ParameterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCenterStartTest {

    @Test
    public void startsUnderTheApplicationReadsTheChannelFileAndAnswersUnity() throws Exception {
        GameCenterActivity activity = UnityHost.start().get();
        assertEquals(DHApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals("googlebilling", ParameterManager.getInstance().getAssetsData().getChPackName());

        // answerTo waits for the OnNativeInit callback, whose argsJson must carry ErrorCode 0.
        assertEquals(0, UnityHost.answerTo("OnNativeInit", () -> activity.nativeInit("")).getInt("ErrorCode"));
    }
}
