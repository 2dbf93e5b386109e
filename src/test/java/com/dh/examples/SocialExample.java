/*
 * Serves a one-line HTML page from a loopback HttpServer on a free port, gives
 * SolroLixSocialhelper the user's info and a close listener, and opens the window on that page's
 * URL. It then finds the WebView by resource name, takes the object registered under
 * DhWebviewBridge as the page would see it, and makes two bridge calls: getUserInfo naming
 * onUserInfo, whose reply is printed as the last evaluated script, and pageJump.
 */
package com.dh.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dh.social.SolroLixSocialhelper;
import com.dh.social.activitydatamanager.PopWindowManager;
import com.dh.social.interfaces.OnCloseListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A host opens the community window on a page that a server on this machine's loopback serves;
 * the page asks for the user's info through the bridge, then closes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialExample {

    @Test
    public void run() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html><body>community</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SolroLixSocialhelper helper = SolroLixSocialhelper.getHelper(host);
        // Set before opening so the info is there when the page asks for it.
        helper.setUserInfo("{\"name\":\"hero\"}");
        // Set before openSocial, in the same order ExpandAdapter uses, so the close is heard.
        helper.setOnCloseListener(new OnCloseListener() {
            @Override
            public void socialClosed() {
                System.out.println("community window closed");
            }
        });
        helper.openSocial("http://127.0.0.1:" + server.getAddress().getPort() + "/index.html");
        // Runs the work that opening posted to the main thread, so the popup exists when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WebView webView = window.getContentView().findViewById(host.getResources().getIdentifier("mainWebView", "id", host.getPackageName()));
        System.out.println("window showing: " + window.isShowing() + ", page: " + shadowOf(webView).getLastLoadedUrl());
        // The cast holds only while the helper registers a PopWindowManager under that name.
        PopWindowManager bridge = (PopWindowManager) shadowOf(webView).getJavascriptInterface("DhWebviewBridge");
        bridge.callAppFn("getUserInfo", "", "onUserInfo");
        // Idled before reading so the reply posted to the WebView has been evaluated.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("the page is called back with: " + shadowOf(webView).getLastEvaluatedJavascript());
        bridge.callAppFn("pageJump", "eyJjb2RlIjoiREVTVFJPWSJ9", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped only after the last bridge call, since the page was loaded from this server.
        server.stop(0);
    }
}
