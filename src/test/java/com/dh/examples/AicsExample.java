/*
 * Walks the host's calls in the order the window needs: load with a listener, wait until React
 * Native has built its context and the script module, let the script report that it loaded, then
 * init with the game's JSON and open. The script then closes and hides the window, and the events
 * sent to the page are printed before the helper is destroyed.
 */
package com.dh.examples;

import android.app.Activity;

import com.dh.aics.bridge.EventEmitter;
import com.dh.aics.bridge.ReactJavaScriptModule;
import com.dh.aics.helper.AicsHelper;
import com.dh.aics.interfaces.OnCloseListener;
import com.dh.aics.interfaces.OnLoadListener;
import com.dh.aics.interfaces.OnNotifyListener;
import com.dh.gamecenter.UnityHost;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A host's part of the customer-service window; the page's script is played through the React
 * Native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AicsExample {

    @Test
    public void run() throws Exception {
        // Clears static state left by other runs so the wait below sees only the context this load
        // makes.
        EventEmitter.mReactContext = null;
        ReactContext.scriptCalls.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AicsHelper helper = AicsHelper.getHelper(host);
        helper.loadAics(new OnLoadListener() {
            @Override
            public void loadComplete() {
                System.out.println("loaded");
            }
        });
        UnityHost.waitFor(() -> EventEmitter.mReactContext != null
                && EventEmitter.mReactContext.getNativeModule(ReactJavaScriptModule.class) != null);
        ReactJavaScriptModule script = EventEmitter.mReactContext.getNativeModule(ReactJavaScriptModule.class);
        // Until the script says it has loaded, init and open have no effect on the page.
        script.loadComplete();
        helper.initAics("{\"game\":\"mygame\"}", new OnNotifyListener() {
            @Override
            public void onNotify(String msg) {
                System.out.println("notified: " + msg);
            }
        });
        helper.openAics(new OnCloseListener() {
            @Override
            public void onCloseAics() {
                System.out.println("closed");
            }
        });
        // close reports to the close listener; hide is what takes the window off screen.
        script.close();
        script.hide();
        for (String call : ReactContext.scriptCalls) {
            System.out.println("to the page's script: " + call);
        }
        helper.onDestroy();
    }
}
