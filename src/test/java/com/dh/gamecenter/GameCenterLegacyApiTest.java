/*
 * Checks the legacy Unity-facing methods of GameCenterActivity under Robolectric: each call is
 * followed by UnityHost.idle, and the test reads what Unity was sent under a head name through
 * UnityHost.legacyBody. It covers the init, login and logout answers, what a buy needs, how user
 * and role fields follow later JSON, the exit window, channel name, pending purchases, device info
 * and exit, the debug screen's buttons, and that lifecycle calls pass through and destroy drops
 * the store connection.
 */
package com.dh.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.GooglePayPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCenterLegacyApiTest {
    /**
     * A full role; roleEnterGame later sends it with east changed to west.
     */
    private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"hero\",\"role_level\":\"3\",\"role_vip\":\"1\","
            + "\"role_create_time\":\"1700000000\",\"server_id\":\"s1\",\"server_name\":\"east\"}";

    private ActivityController<GameCenterActivity> controller;
    private GameCenterActivity activity;

    @Before
    public void start() {
        controller = UnityHost.start();
        activity = controller.get();
    }

    @Test
    public void initLoginAndLogoutAnswerUnity() throws Exception {
        activity.initChannelSDK();
        activity.loginThree("p");
        activity.logout();
        UnityHost.idle();
        // An empty body means success carries no data.
        assertEquals("", UnityHost.legacyBody("init_success"));
        assertEquals("", UnityHost.legacyBody("login_success"));
        // Login also shows a toast naming its argument.
        assertEquals("android login:p", ShadowToast.getTextOfLatestToast());
        assertEquals("", UnityHost.legacyBody("logout_success"));
    }

    @Test
    public void buyNeedsTheProductAndTheOrder() throws Exception {
        activity.buy("{\"product_id\":\"gem_100\"}");
        UnityHost.idle();
        // Without order_id the buy answers pay_failed with this body.
        assertEquals("productid=null||order=null", UnityHost.legacyBody("pay_failed"));

        // Clears Unity's recorded messages so the next check sees only the second buy.
        UnityPlayer.messages.clear();
        activity.buy("{\"product_id\":\"gem_100\",\"order_id\":\"o-1\"}");
        UnityHost.idle();
        // With both keys present no pay_failed is sent.
        assertNull(UnityHost.legacyBody("pay_failed"));
    }

    @Test
    public void userAndRoleFieldsFollowTheirJsonAndABadJsonLeavesThem() {
        activity.pushCurrentPlatformUserId("{\"platform_userid\":\"u-9\"}");
        activity.roleCreated(ROLE);
        activity.roleLevelUp("{\"role_level\":\"4\"}");
        activity.roleEnterGame(ROLE.replace("east", "west"));
        activity.roleLevelUp("not json");
        // A JSON with only role_id changes just the id; name, level, server and create time keep
        // their earlier values.
        activity.roleEnterGame("{\"role_id\":\"r2\"}");
        UnityHost.idle();
        assertEquals("u-9", activity.mPlatformUserId);
        assertEquals("r2", activity.gameRoleId);
        assertEquals("hero", activity.gameRoleName);
        // 3, not 4: the level-up set 4, the later roleEnterGame set it back to 3 from ROLE, and
        // the bad JSON left it there.
        assertEquals("3", activity.gameRoleLevel);
        assertEquals("west", activity.currentServerName);
        assertEquals("1700000000", activity.gameRoleCreateTime);
    }

    @Test
    public void exitWindowChannelPendingDeviceInfoAndExit() throws Exception {
        activity.showGameExitWindow();
        activity.sdkChannel();
        activity.queryUnCompleteTransaction();
        activity.collectDeviceInfo();
        UnityHost.idle();
        assertEquals("", UnityHost.legacyBody("show_game_exit_window"));
        assertEquals("google_play", UnityHost.legacyBody("sdk_channel_name"));
        // No pending purchases gives an empty JSON array.
        assertEquals("[]", UnityHost.legacyBody("query_uncomplete_transaction_finish"));
        JSONObject device = new JSONObject(UnityHost.legacyBody("collect_device_info"));
        assertEquals("ANDROID", device.getString("platform"));
        assertEquals("com.dh.gamecenter", device.getString("package"));
        assertEquals("robolectric", device.getString("device_model"));
        assertEquals("Android15", device.getString("os_version"));
        assertEquals("0.1.0", device.getString("app_version"));

        UnityHost.withoutExit(new Runnable() {
            @Override
            public void run() {
                activity.exit();
                UnityHost.idle();
            }
        });
        assertTrue(activity.isFinishing());
    }

    /**
     * Turns on the debug screen, whose buttons call the same hooks Unity does.
     */
    public static class DebugGameCenterActivity extends GameCenterActivity {
        @Override
        protected boolean isDebugMode() {
            return true;
        }
    }

    @Test
    public void theDebugScreenButtonsCallTheSameHooks() {
        DebugGameCenterActivity debug = Robolectric.buildActivity(DebugGameCenterActivity.class).setup().get();
        ShadowLog.clear();
        debug.findViewById(debug.getResources().getIdentifier("login", "id", debug.getPackageName())).performClick();
        // The button logs the message as JSON with head and body under the dh_gamecenter_unity
        // tag; ShadowLog was cleared after setup, so this is the first entry.
        assertEquals("{\"head\":\"login_success\",\"body\":\"\"}", ShadowLog.getLogsForTag("dh_gamecenter_unity").get(0).msg);
    }

    @Test
    public void theLifecycleReachesTheChannelAndDestroyEndsTheStoreConnection() {
        // Kept so the connection made after destroy can be compared with it.
        GooglePayPlugin connected = GooglePayPlugin.init(activity);
        // Walks from pause through restart to resume and a new intent, so each lifecycle callback
        // is passed through.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().destroy();
        // A different object after destroy shows that destroy let go of the earlier connection.
        assertNotSame(connected, GooglePayPlugin.init(activity));
    }
}
