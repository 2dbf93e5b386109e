/*
 * Drives the community popup window against pages served by a loopback HttpServer, after resetting
 * the helper and bridge singletons before each test. Tests open the window either directly through
 * SolroLixSocialhelper or through GameCenterActivity's Unity-facing methods. They then act as the
 * page would, through the DhWebviewBridge interface, the web view's clients and its long-press
 * listener. Results are read from the latest popup window, dialogs, evaluated JavaScript, the
 * media store provider and the messages sent to Unity.
 */
package com.dh.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dh.album.DhAlbumApi;
import com.dh.album.TestMediaStore;
import com.dh.gamecenter.GameCenterActivity;
import com.dh.gamecenter.UnityHost;
import com.dh.social.activitydatamanager.PopWindowManager;
import com.dh.social.interfaces.OnCloseListener;
import com.dh.social.utils.CommonUtil;
import com.dh.social.webView.MyWebView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

/**
 * The community page comes from a server that the test runs on this machine's loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialWindowTest {
    /**
     * Maps a request path to the bytes served for it; tests add pages before the code under test
     * fetches them.
     */
    private final Map<String, byte[]> pages = new HashMap<>();
    /**
     * Records each socialClosed call, so a test can check the listener fired exactly once.
     */
    private final List<String> heard = new ArrayList<>();
    private HttpServer server;
    private String base;
    /**
     * The activity the helper opens over and the one resource ids are resolved against; the Unity
     * test swaps in GameCenterActivity.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        // Static fields typed as their own class hold the singletons; setting them to null makes
        // each test build a new helper and bridge manager.
        for (Class<?> type : new Class<?>[]{SolroLixSocialhelper.class, PopWindowManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Registers TestMediaStore under the "media" authority, so MediaStore inserts, queries and
        // streams in these tests go to it.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = pages.getOrDefault(exchange.getRequestURI().getPath(), new byte[0]);
            // An unknown path, or a page of zero bytes, gets 404 with length -1, meaning no body;
            // otherwise 200 with the exact length.
            exchange.sendResponseHeaders(page.length == 0 ? 404 : 200, page.length == 0 ? -1 : page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        // The base URL ends in a slash, so tests append paths such as "index.html".
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        pages.put("/index.html", "<html><body>community</body></html>".getBytes(StandardCharsets.UTF_8));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private PopupWindow window() {
        // The latest popup window is the community window after open, or the album window after a
        // file chooser opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View find(View root, String name) {
        // Ids are found by resource name at runtime, relative to the host's package.
        return root.findViewById(host.getResources().getIdentifier(name, "id", host.getPackageName()));
    }

    private WebView webView() {
        return (WebView) find(window().getContentView(), "mainWebView");
    }

    private PopWindowManager bridge() {
        // The object registered under "DhWebviewBridge" is the PopWindowManager, so calling
        // callAppFn here does what a call from the page's script does.
        return (PopWindowManager) shadowOf(webView()).getJavascriptInterface("DhWebviewBridge");
    }

    private void open() {
        // User info and the close listener are set before openSocial, and idling then runs the
        // window work posted to the main thread.
        SolroLixSocialhelper helper = SolroLixSocialhelper.getHelper(host);
        helper.setUserInfo("{\"name\":\"hero\"}");
        helper.setOnCloseListener(new OnCloseListener() {
            @Override
            public void socialClosed() {
                heard.add("closed");
            }
        });
        helper.openSocial(base + "index.html");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String base64(String text) {
        // NO_WRAP keeps the encoding on one line; bridge arguments and answers carry Base64 of
        // JSON text.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void opensThePageAnswersGetUserInfoAndClosesOnDestroy() {
        open();
        assertTrue(window().isShowing());
        assertEquals(base + "index.html", shadowOf(webView()).getLastLoadedUrl());
        WebView webView = webView();

        // getUserInfo answers by evaluating a javascript: URL that calls the named function with
        // the Base64 user info.
        bridge().callAppFn("getUserInfo", "", "onUserInfo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onUserInfo('" + base64("{\"name\":\"hero\"}") + "')", shadowOf(webView).getLastEvaluatedJavascript());
        // After pageReload to another origin, a getUserInfo naming onElsewhere runs no script, so
        // the last one evaluated is still the earlier onUserInfo call.
        bridge().callAppFn("pageReload", base64("{\"url\":\"http://elsewhere.example/\"}"), "");
        shadowOf(Looper.getMainLooper()).idle();
        bridge().callAppFn("getUserInfo", "", "onElsewhere");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onUserInfo('" + base64("{\"name\":\"hero\"}") + "')", shadowOf(webView).getLastEvaluatedJavascript());

        // The color argument is parsed from "#FF3366" and set on the host window's status bar.
        bridge().callAppFn("changeStatusBarColor", base64("{\"color\":\"#FF3366\"}"), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#FF3366"), host.getWindow().getStatusBarColor());

        // A DESTROY page jump closes the popup and calls the close listener once.
        bridge().callAppFn("pageJump", base64("{\"code\":\"DESTROY\"}"), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window().isShowing());
        assertEquals(List.of("closed"), heard);
    }

    /**
     * Counts the decor view's global layout listeners by reading ViewTreeObserver's private list
     * reflectively; a null list counts as zero.
     */
    private int globalLayoutListeners() throws Exception {
        ViewTreeObserver observer = host.getWindow().getDecorView().getViewTreeObserver();
        Field listeners = ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        listeners.setAccessible(true);
        Object list = listeners.get(observer);
        if (list == null) {
            return 0;
        }
        // size is looked up on the list's own class and made accessible, because that class is not
        // public.
        Method size = list.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (int) size.invoke(list);
    }

    private void closeThroughThePage() throws Exception {
        // Closes as the page would, then waits for the OnNativeCloseSocial message that the close
        // sends to Unity.
        UnityHost.answerTo("OnNativeCloseSocial", () -> bridge().callAppFn("pageJump", base64("{\"code\":\"DESTROY\"}"), ""));
    }

    @Test
    public void throughUnityOpenCloseAndCheckNews() throws Exception {
        GameCenterActivity activity = UnityHost.start().get();
        // The host becomes the Unity activity, so find resolves ids against the activity that
        // opened the window.
        host = activity;
        activity.nativeOpenSocial(base + "index.html");
        UnityHost.idle();
        assertTrue(window().isShowing());
        assertEquals(base + "index.html", shadowOf(webView()).getLastLoadedUrl());
        // The count after the first open must be matched after a close and a reopen, so opening
        // again adds no layout listener beyond the first open's.
        int listeners = globalLayoutListeners();
        closeThroughThePage();
        assertEquals(0, UnityHost.answer("OnNativeCloseSocial").getInt("ErrorCode"));

        // nativeInitSocial supplies the user info that getUserInfo later returns to the page.
        activity.nativeInitSocial("{\"name\":\"hero\"}");
        activity.nativeOpenSocial(base + "index.html");
        UnityHost.idle();
        assertEquals(listeners, globalLayoutListeners());
        bridge().callAppFn("getUserInfo", "", "onUserInfo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onUserInfo('" + base64("{\"name\":\"hero\"}") + "')", shadowOf(webView()).getLastEvaluatedJavascript());
        closeThroughThePage();

        // An official_post_time one hour, or 3600000 ms, past now must give isRedPoint true; 1000
        // must give false.
        pages.put("/community/info", ("{\"official_post_time\":" + (System.currentTimeMillis() + 3600000) + "}").getBytes(StandardCharsets.UTF_8));
        JSONObject news = UnityHost.answerTo("OnNativeIsRedPoint", () -> activity.nativeCheckSocialNews(base));
        // Data is itself a JSON string inside argsJson, so it is parsed a second time.
        assertTrue(new JSONObject(news.getString("Data")).getBoolean("isRedPoint"));

        pages.put("/community/info", "{\"official_post_time\":1000}".getBytes(StandardCharsets.UTF_8));
        news = UnityHost.answerTo("OnNativeIsRedPoint", () -> activity.nativeCheckSocialNews(base));
        assertFalse(new JSONObject(news.getString("Data")).getBoolean("isRedPoint"));
    }

    private String saveImageAt(String source) throws Exception {
        WebView webView = webView();
        // Marks the hit-test result as an image at source, so the long press treats it as a
        // picture to save.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, source));
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving runs off the click, so the result text is awaited until it becomes visible.
        find(dialog.getWindow().getDecorView(), "save_tv").performClick();
        TextView result = (TextView) find(dialog.getWindow().getDecorView(), "saveResult_tv");
        UnityHost.waitFor(() -> result.getVisibility() == View.VISIBLE);
        return result.getText().toString();
    }

    @Test
    public void aLongPressOnAnImageSavesItToTheGallery() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 12 by 12 PNG serves both as the served file and, Base64 encoded, as a data: URL.
        Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pages.put("/picture.png", png.toByteArray());
        pages.put("/broken.png", "not a picture".getBytes(StandardCharsets.UTF_8));
        open();

        assertEquals(host.getString(R.string.dh_social_save_succeed), saveImageAt(base + "picture.png"));
        assertEquals(host.getString(R.string.dh_social_save_succeed),
                saveImageAt("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        try (android.database.Cursor saved = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_EXPIRES}, null, null, null)) {
            // Each source gives one row whose image decodes and whose DATE_EXPIRES is null, two
            // rows in all.
            assertEquals(2, saved.getCount());
            while (saved.moveToNext()) {
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getString(0));
                assertNotNull(android.graphics.BitmapFactory.decodeStream(host.getContentResolver().openInputStream(uri)));
                assertTrue(saved.isNull(1));
            }
        }

        // Bytes that are not an image and a data: URL whose payload is not valid Base64 both
        // report failure and add no row, so the count stays at 2.
        assertEquals(host.getString(R.string.dh_social_save_failed), saveImageAt(base + "broken.png"));
        assertEquals(host.getString(R.string.dh_social_save_failed), saveImageAt("data:image/png;base64,not*base64"));
        try (android.database.Cursor saved = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(2, saved.getCount());
        }
    }

    /**
     * Measuring and laying out at 480 by 2000 pixels makes the grid create its child views, which
     * getChildAt needs.
     */
    private GridView laidOutGrid(PopupWindow album) {
        GridView grid = (GridView) find(album.getContentView(), "grid_view");
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        return grid;
    }

    @Test
    public void theFileChooserIsServedByTheAlbum() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserts one PNG into the test media store for the album to list.
        Uri image = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = host.getContentResolver().openOutputStream(image)) {
            Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The permissions are granted up front, so the album can load without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // selectList is static, so it is cleared to keep selections from other tests out of the
        // chosen result.
        com.dh.album.mediaload.MediaGridAdapter.selectList.clear();
        open();
        PopupWindow social = window();
        Field media = DhAlbumApi.class.getDeclaredField("mediaList");
        media.setAccessible(true);
        // The album loads its mediaList on another thread, so the test waits until the private
        // list has entries.
        UnityHost.waitFor(() -> !((List<?>) media.get(DhAlbumApi.getInstance())).isEmpty());
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        final List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.add(value);
            }
        };

        // With null file chooser parameters the chooser still returns true and opens the album
        // popup.
        assertTrue(chrome.onShowFileChooser(webView(), callback, null));
        PopupWindow album = window();
        // Checking the grid's second child and confirming must hand the callback an array whose
        // first Uri is the inserted image.
        find(laidOutGrid(album).getChildAt(1), "grid_checkbox").performClick();
        find(album.getContentView(), "tv_confirm").performClick();
        assertEquals(1, chosen.size());
        assertEquals(image, chosen.get(0)[0]);

        WebView webView = (WebView) find(social.getContentView(), "mainWebView");
        // The chooser is reopened on the same web view, fetched again from the social window.
        assertTrue(chrome.onShowFileChooser(webView, callback, null));
        find(laidOutGrid(album).getChildAt(1), "grid_checkbox").performClick();
        find(album.getContentView(), "tv_confirm").performClick();
        assertEquals(2, chosen.size());
        // Clicking the same checkbox a second time and confirming must hand the callback null
        // rather than an array.
        assertNull(chosen.get(1));
    }

    @Test
    public void theErrorPageShowsWhenTheMainFrameFailsAndReloads() {
        open();
        WebView webView = webView();
        View errorPage = find(window().getContentView(), "errorPageLayout");
        // The request is marked as the main frame, the case that must switch to the error page.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(base + "index.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        };
        // An error followed by the page finishing must show the error layout and hide the web
        // view.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, base + "index.html");
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // With a history entry present, a click on the error page must load the index URL again,
        // and a clean finish swaps the views back.
        shadowOf(webView).pushEntryToHistory("about:blank");
        errorPage.performClick();
        assertEquals(base + "index.html", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, base + "index.html");
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void aBadCertificateStopsTheLoadWhicheverButtonIsPicked() {
        open();
        WebView webView = webView();
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // The handler comes from the Robolectric shadow, because SslErrorHandler has no public
            // constructor.
            SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
            shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Whichever button is pressed, the handler must be cancelled and never told to
            // proceed.
            assertTrue(shadowOf(handler).wasCancelCalled());
            assertFalse(shadowOf(handler).wasProceedCalled());
        }
    }

    @Test
    public void theSelectionMenusOwnItemCloseItAfterTheItemsThePageHeld() {
        MyWebView webView = new MyWebView(host);
        host.setContentView(webView);
        // The titles list holds the cancel label, which becomes the menu's own item.
        webView.setTitle(new ArrayList<>(List.of(host.getString(R.string.dh_social_item_cancel))));
        final List<String> events = new ArrayList<>();
        ActionMode mode = webView.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.add(0, android.R.id.copy, 0, "copy");
                return true;
            }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                events.add("page " + item.getTitle());
                return true;
            }
            public void onDestroyActionMode(ActionMode mode) { events.add("finished"); }
        }, ActionMode.TYPE_FLOATING);
        // The menu must hold the page's copy item plus the one own item from setTitle, two in all.
        assertEquals(2, mode.getMenu().size());
        // Id 0 is the own item; running it must finish the mode without calling the page's
        // onActionItemClicked, so only "finished" is recorded.
        assertTrue(mode.getMenu().performIdentifierAction(0, 0));
        assertEquals(List.of("finished"), events);
    }

    @Test
    public void theNavigationBarHeightIsTheRealHeightLessTheUsableOne() {
        Display display = host.getWindowManager().getDefaultDisplay();
        android.graphics.Point usable = new android.graphics.Point();
        display.getSize(usable);
        // The real height is set 96 pixels above the usable size, so the bottom key height must
        // come out as 96.
        shadowOf(display).setRealHeight(usable.y + 96);
        assertEquals(96, CommonUtil.getBottomKeyboardHeight(host));
    }
}
