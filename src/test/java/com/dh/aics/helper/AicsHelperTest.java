/*
 * Drives AicsHelper under Robolectric against the React Native context and the script calls it
 * records. The shared helper is destroyed before and after each test so state does not leak, then
 * it is loaded, initialized and opened in the order the window needs. The tests check that opening
 * waits for the page script's loadComplete, that the module name follows the game in the init
 * JSON, that page notifications and closes reach the listeners, and that the same flow driven from
 * the Unity-facing activity answers Unity with its messages.
 */
package com.dh.aics.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.dh.aics.bridge.EventEmitter;
import com.dh.aics.bridge.ReactJavaScriptModule;
import com.dh.aics.interfaces.OnCloseListener;
import com.dh.aics.interfaces.OnLoadListener;
import com.dh.aics.interfaces.OnNotifyListener;
import com.dh.gamecenter.GameCenterActivity;
import com.dh.gamecenter.UnityHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AicsHelperTest {
    /**
     * Everything the listeners report, in order, so tests can compare the exact sequence.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity host;
    private AicsHelper helper;

    @Before
    public void start() {
        // Tears down a helper a previous test may have left, so getHelper(host) below starts
        // fresh.
        AicsHelper.getHelper(null).onDestroy();
        // The React context and the recorded script calls are static and outlive a test; without
        // clearing them, contextMade could pass at once on an old context.
        EventEmitter.mReactContext = null;
        ReactContext.scriptCalls.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        helper = AicsHelper.getHelper(host);
    }

    @After
    public void destroy() {
        AicsHelper.getHelper(null).onDestroy();
    }

    private static ReactJavaScriptModule script() {
        return EventEmitter.mReactContext.getNativeModule(ReactJavaScriptModule.class);
    }

    private static PopupWindow window() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String module() {
        return ((ReactRootView) window().getContentView()).getJSModuleName();
    }

    /** Waits until React Native has made the context that loading started, with its modules. */
    private static void contextMade() throws Exception {
        UnityHost.waitFor(() -> EventEmitter.mReactContext != null && script() != null);
    }

    /**
     * Leaves the window open with every listener set. On the way it checks that a second loadAics
     * while loading calls back nothing and sends no script, and that an open before the script's
     * loadComplete shows no window.
     */
    private void loadInitAndOpen() throws Exception {
        helper.initAics("{\"game\":\"mygame\"}", null);
        helper.loadAics(new OnLoadListener() {
            @Override
            public void loadComplete() {
                heard.add("loaded");
            }
        });
        contextMade();
        // A second load while the first is pending; the opening test later finds "loaded" only
        // once, so only one load listener fires.
        helper.loadAics(() -> heard.add("loaded"));
        assertTrue(heard.isEmpty());
        assertTrue(ReactContext.scriptCalls.isEmpty());
        helper.openAics();
        assertNull(window());
        // The page script signals it has loaded; this is what fires the load listener and lets
        // init and open act.
        script().loadComplete();
        helper.initAics("{\"game\":\"mygame\"}", new OnNotifyListener() {
            @Override
            public void onNotify(String msg) {
                heard.add("notify " + msg);
            }
        });
        helper.openAics(new OnCloseListener() {
            @Override
            public void onCloseAics() {
                heard.add("closed");
            }
        });
    }

    @Test
    public void opensOnlyAfterTheScriptHasLoadedThenShowsTheGamesModuleAndHearsThePage() throws Exception {
        loadInitAndOpen();
        assertTrue(window().isShowing());
        // The module name is the init JSON's game in upper case: mygame gives MYGAME.
        assertEquals("MYGAME", module());
        // Only one init event reaches the page although initAics ran twice: nothing was sent
        // before the script loaded.
        assertEquals(List.of("RCTDeviceEventEmitter.emit [init, {\"game\":\"mygame\"}]"), ReactContext.scriptCalls);
        script().notifyAics("newReply");
        // "notify clearRemind" comes from the open, before the page's own newReply notification.
        assertEquals(List.of("loaded", "notify clearRemind", "notify newReply"), heard);

        // Re-initializing with another game and opening again switches the module to OTHERGAME.
        helper.initAics("{\"game\":\"othergame\"}", null);
        helper.openAics();
        assertEquals("OTHERGAME", module());
    }

    @Test
    public void theScriptsCloseAndHide() throws Exception {
        loadInitAndOpen();
        // A close from the script calls the close listener and sends a dismiss event to the page
        // but leaves the window showing; only hide takes it off screen.
        script().close();
        assertEquals("closed", heard.get(heard.size() - 1));
        assertTrue(ReactContext.scriptCalls.contains("RCTDeviceEventEmitter.emit [dismiss, null]"));
        assertTrue(window().isShowing());
        script().hide();
        assertFalse(window().isShowing());
    }

    @Test
    public void throughUnity() throws Exception {
        // Drops the helper that start bound to the plain host before the Unity activity runs its
        // own flow.
        AicsHelper.getHelper(null).onDestroy();
        GameCenterActivity activity = UnityHost.start().get();
        contextMade();
        activity.nativeInitRNCustomer("{\"game\":\"mygame\"}");
        UnityHost.idle();
        assertEquals(List.of("RCTDeviceEventEmitter.emit [init, {\"game\":\"mygame\"}]"), ReactContext.scriptCalls);
        script().loadComplete();
        // The answer's Data field is itself a JSON string, hence the second parse to reach msg.
        JSONObject news = UnityHost.answerTo("OnNativeHasCustomerNews", () -> activity.nativeOpenRNCustomer(""));
        assertTrue(window().isShowing());
        assertEquals("clearRemind", new JSONObject(news.getString("Data")).getString("msg"));
        news = UnityHost.answerTo("OnNativeHasCustomerNews", () -> script().notifyAics("newReply"));
        assertEquals("newReply", new JSONObject(news.getString("Data")).getString("msg"));

        // A close from the script reaches Unity with ErrorCode 0.
        assertEquals(0, UnityHost.answerTo("OnNativeCloseCustomer", () -> script().close()).getInt("ErrorCode"));
    }
}
