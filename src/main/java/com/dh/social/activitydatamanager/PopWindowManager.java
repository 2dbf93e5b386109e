/*
 * Shows a web page in a full-screen popup over an Activity and links that page to native features.
 * One shared instance, built by getInstance, inflates the layout and popup. Callers set the target
 * URL, call initViews to set up the WebView and its clients and load the page, then call
 * showPopWindow to display it. Page scripts call callAppFn through the "DhWebviewBridge" object to
 * get user info, close, share, recolor the status bar, reload, set a back action or check
 * permissions, and replies return through invokeHtmlMethod as Base64 text passed to a named JS
 * function. Page file-picker requests go to the album module, whose listener completes the stored
 * callbacks, and dismiss with onDestroy destroys the WebView and clears the shared instance.
 */
package com.dh.social.activitydatamanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dh.album.AlbumListener;
import com.dh.album.DhAlbumApi;
import com.dh.album.constants.Constants;
import com.dh.album.constants.SelectedType;
import com.dh.base.commutils.PermissionUtl;
import com.dh.social.SolroLixSocialhelper;
import com.dh.social.R;
import com.dh.social.utils.Base64Utl;
import com.dh.social.utils.LogUtil;
import com.dh.base.commutils.ResIdUtil;
import com.dh.social.utils.SoftKeyBoardLinstnerUtil;
import com.dh.social.utils.SystemFuncUtils;
import com.dh.social.view.MyPopupWindow;
import com.dh.social.webView.MyWebView;
import com.dh.social.webView.MyWebViewClient;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import static android.os.Build.VERSION_CODES.JELLY_BEAN;
import static android.os.Build.VERSION_CODES.KITKAT;
import static android.os.Build.VERSION_CODES.LOLLIPOP;

/**
 * A single instance at a time, tied to the Activity given when it was built; all bridge calls and
 * window changes act on that Activity.
 */
public class PopWindowManager {

    /**
     * The Activity from the getInstance call that built this instance; later calls passing another
     * Activity still get this one until onDestroy clears the instance.
     */
    private Activity mActivity;
    private MyPopupWindow mPopWindow;
    /**
     * Keeps the page's load-error flag: the title check sets it, and tapping the error page clears
     * it before a retry.
     */
    private WeViewManger weViewManger;
    /**
     * mView is the inflated root holding mainWebView and fl_video; customView is non-null only
     * while a full-screen video view is shown, which is how the show, hide and back logic tell
     * that state.
     */
    private View mView, customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private static PopWindowManager windowManager;
    /**
     * Set to Web in the constructor and never changed here, so setBackAction always takes its Web
     * branch.
     */
    private FrameType frameType;
    /**
     * targetUrl must be set before initViews because initWeb loads it. The back-action pair comes
     * from the page's setBackAction call, and the type "ACTION" makes back presses run the named
     * JS function.
     */
    private String targetUrl, backActionType, backActionMethodName;
    private View webErrorView;
    private MyWebView mWebView;
    /**
     * Holds the requested color so the Runnable posted to the UI thread can read it later.
     */
    private String newColorString="";




    private FrameLayout fullscreenContainer;
    /**
     * Makes the video view fill the fl_video frame in showCustomView.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup
            .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Pending file-chooser callbacks: the Uri[] one from onShowFileChooser and the single-Uri one
     * from the older openFileChooser hook. Each is finished with onReceiveValue and then set to
     * null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> nFilePathCallback;
    /**
     * True only after all three permissions are confirmed and the album has been initialized. File
     * choosers open the album only when this is set.
     */
    private boolean alreadyLoaded;
    /**
     * Set once the page has asked getSystemPower. After that, chooser requests made without
     * permissions are left pending instead of being released at once.
     */
    private boolean haveToast;

    private PopWindowManager(Activity activity) {
        webErrorView = null;
        targetUrl = null;
        backActionType = "";
        backActionMethodName = "";
        this.mActivity = activity;
        frameType = FrameType.Web;
        // The layout is looked up by resource name at runtime, so the name must exist in the host
        // app's resources.
        mView = LayoutInflater.from(mActivity).inflate(ResIdUtil.getLayoutId(mActivity, "dh_social_main"), null);
        if (mPopWindow == null){
            mPopWindow = new MyPopupWindow(mActivity);
            weViewManger = new WeViewManger(mActivity);
            // Routes the popup's dismiss callback into setBackAction, so closing the popup is
            // handled as a back navigation.
            mPopWindow.setDismissListener(new MyPopupWindow.DismissCallback() {
                @Override
                public void dismissBack() {
                    setBackAction();
                }
            });
            SoftKeyBoardListener();
        }
    }

    /**
     * Builds the instance lazily; the activity argument is used only when no instance exists.
     */
    public static PopWindowManager getInstance(Activity activity){
        if (windowManager == null){
            windowManager = new PopWindowManager(activity);
        }
        return windowManager;
    }

    public void showPopWindow(){
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);

        // Shows the status and navigation bars, since dismiss or a video may have left them
        // hidden.
        fullscreen(false);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mPopWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        // The content view must be set here, before showPop, because showPop anchors the popup to
        // getContentView().
        mPopWindow.setContentView(mView);
        mPopWindow.getContentView().setFocusable(true);
        mPopWindow.getContentView().setFocusableInTouchMode(true);
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        showPop();
        // Window alpha 0.1 makes the Activity window nearly transparent behind the popup; dismiss
        // puts it back to 1.0.
        setBackgroundAlpha(mActivity,0.1f);
        mPopWindow.update();
    }

    /**
     * Call after setTargetUrl, because initWeb loads targetUrl as its last step.
     */
    public void initViews(){
        initWeb();
    }

    private void initWeb() {
        mWebView = mView.findViewById(R.id.mainWebView);
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        // The error page is added to the web view's parent as a sibling and stays hidden until the
        // web client shows it.
        webErrorView = View.inflate(mActivity, R.layout.dh_error_page, null); // 加载错误时显示的页面
        View errorLayout = webErrorView.findViewById(R.id.errorPageLayout); // 重新加载布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parent.addView(webErrorView, layoutParams);
        webErrorView.setVisibility(View.GONE);
        // Tapping the error page clears the error flag first, so the reload starts with no error
        // recorded, then loads targetUrl again.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weViewManger.setWebLoadError(false);
                mWebView.loadUrl(targetUrl);//重新加载Url
            }
        });
        // weViewManger applies its settings first, so any setting changed again in initWebSettings
        // below ends with the later value.
        weViewManger.initWebSettings(mWebView, webErrorView,targetUrl);
        initWebSettings();

        // Album results finish the page's chooser: a non-empty list goes to upload, and an empty
        // or null result completes the pending callbacks with null.
        DhAlbumApi.getInstance().setAlbumListener(new AlbumListener() {
            @Override
            public void onResult(int resultCode, SelectedType selectedType, List<Uri> result) {
                if (result != null && result.size() > 0) {
                    upload(result);
                } else {
                    releaseFileChooser(null);
                }
            }

            @Override
            public void initFinished(int state, String errormsg) {

            }
        });
        PermissionUtl.requestAllPermissions(mActivity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        }, new PermissionUtl.PermissionCallBack() {
            @Override
            public void onComplete(int result) {
                if (result == PermissionUtl.PermissionCallBack.SUCC) {
                    // Even on SUCC, all three permissions are checked again. Only when every one
                    // is granted are the album initialized and alreadyLoaded set; otherwise
                    // choosers stay off.
                    if (PermissionUtl.checkALlPermissionsIsAllowed(mActivity, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    })) {
                        alreadyLoaded = true;
                        LogUtil.d("alreadyLoading:" + alreadyLoaded);
                        DhAlbumApi.getInstance().initAlbum(mActivity);
                    } else {
                        alreadyLoaded = false;
                        LogUtil.d("alreadyLoading:" + alreadyLoaded);
                    }
                } else {
                    alreadyLoaded = false;
                    LogUtil.d("alreadyLoading:" + alreadyLoaded);
                }
            }
        });
    }

    private void initWebSettings(){
        if (Build.VERSION.SDK_INT >= KITKAT ){
            // Remote debugging of page content is on only in builds flagged debuggable.
            WebView.setWebContentsDebuggingEnabled((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Exposes this object to page scripts as DhWebviewBridge; on API 17 and later only methods
        // marked @JavascriptInterface, here only callAppFn, can be called.
        mWebView.addJavascriptInterface(this, "DhWebviewBridge");// 添加js交互接口类
        WebSettings websetting = mWebView.getSettings();
        websetting.setJavaScriptEnabled(true); // 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);  //支持js打开新窗口
        websetting.setDefaultTextEncodingName("utf-8");  //设置编码格式
        websetting.setTextZoom(100);//设置WebView中内容显示的缩放属性，100为保持原网页大小，超过100为放大，小于100为缩小
        websetting.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染优先级
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        websetting.setSupportZoom(true); // 设置是否支持变焦
        websetting.setUseWideViewPort(true); // 使用WideViewport方式
        websetting.setLoadWithOverviewMode(true); // 页面自适应手机屏幕
        websetting.setDomStorageEnabled(true);
        websetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Hardware layer from KitKat on, software layer below it.
        if (Build.VERSION.SDK_INT >= KITKAT ) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (android.os.Build.VERSION.SDK_INT >= JELLY_BEAN) {
            // Pages loaded from file URLs can read neither other file URLs nor other origins,
            // although file access itself stays on below.
            websetting.setAllowUniversalAccessFromFileURLs(false);
            websetting.setAllowFileAccessFromFileURLs(false);
        }
        websetting.setAllowFileAccess(true);// 设置是否允许WebView使用File协议
        websetting.setPluginState(WebSettings.PluginState.ON);// 启动或禁用WebView夹杂的各种插件功能
        websetting.setAppCacheEnabled(true);//application是否启用缓存

        MyWebViewClient myWebViewClient = new MyWebViewClient(mActivity, mWebView, webErrorView, weViewManger);
        mWebView.setWebViewClient(myWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtil.i("openFileChooser...");
                if (nFilePathCallback != null) {
                    nFilePathCallback.onReceiveValue(null);
                }
                nFilePathCallback = uploadMsg;
                //系统相册
                if (alreadyLoaded){
                    openLocalMediaSelector();
                }else {
                    // Without permissions, the request is finished with null right away unless the
                    // page has already asked getSystemPower; in that case the callback stays
                    // pending.
                    if (!haveToast) {
                        releaseFileChooser(null);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtil.i("onShowFileChooser...");
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                //系统相册
                if (alreadyLoaded){
                    openLocalMediaSelector();
                }else {
                    if (!haveToast) {
                        releaseFileChooser(null);
                    }
                }

                return true;
            }

            @Override
            public View getVideoLoadingProgressView() {
                LogUtil.i("getVideoLoadingProgressView ...");
                FrameLayout frameLayout = new FrameLayout(mActivity);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                LogUtil.i("onShowCustomView ...");
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                LogUtil.i("onHideCustomView ...");
                hideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView webView, String receivedTitle) {
                super.onReceivedTitle(webView, receivedTitle);
                if (TextUtils.isEmpty(receivedTitle)) return;
                String title = receivedTitle.toLowerCase();
                String pattern = "(\\D|^)([54])\\d{2}(?!\\d)";//匹配4xx或者5xx
                Pattern p = Pattern.compile(pattern);
                Matcher matcher = p.matcher(title);
                if(matcher.find()){
                    String recvError=matcher.group(0);
                    weViewManger.setWebLoadError(true);
                    LogUtil.i("onReceivedTitle Code:"+recvError);
                }
                if(title.contains("error") || title.contains("找不到网页") || title.contains("网页无法打开") ){
                    weViewManger.setWebLoadError(true);
                }
            }
        });
        // Loading happens last, so the first load already reports through the clients attached
        // above.
        mWebView.loadUrl(targetUrl);
    }

    @JavascriptInterface
    public void callAppFn(String functionName, String param, String jscallbackMethod) {
        String params = "";
        if (!TextUtils.isEmpty(param)) {
            param = Base64Utl.decode(param);
        }
        LogUtil.d("method:"+functionName + " data:"+param + " jscallback:"+jscallbackMethod);
        if (TextUtils.equals(functionName,GET_USER_INFO)){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The user's info goes only to a page of the community's own origin.
                    if (mWebView != null && isTargetOrigin(mWebView.getUrl())) {
                        invokeHtmlMethod(jscallbackMethod, SolroLixSocialhelper.getHelper(mActivity).getCurrentUserInfoJson());
                    }
                }
            });
        }else if (TextUtils.equals(functionName,JUMP_PAGE)){//返回社区首页
            try {
                JSONObject jsonObject = new JSONObject(param);
                params = jsonObject.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Closes the popup only when code is exactly "DESTROY"; a missing key leaves params
            // empty and nothing happens.
            if (TextUtils.equals(params, "DESTROY")) {
                LogUtil.i("关闭社区webview。。。");
                dismiss();
            }
        }else if (TextUtils.equals(functionName,BACK_ACTION)){
            try {
                JSONObject jsonObject = new JSONObject(param);
                // If "type" is read but "actionName" is missing, the new type is kept together
                // with the old method name.
                backActionType = jsonObject.getString("type");
                backActionMethodName = jsonObject.getString("actionName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (TextUtils.equals(functionName,LOCAL_SHARE)){//本地调用分享
            try {
                JSONObject jsonObject = new JSONObject(param);
                params = jsonObject.getString("url");
                localShareStart(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (TextUtils.equals(functionName,CHANGE_STATUS_BAR)){//前端调用改变android状态栏颜色
            try {
                JSONObject jsonObject = new JSONObject(param);
                params = jsonObject.getString("color");
                localChangeStatusBarColor(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (TextUtils.equals(functionName,PAGE_RELOAD)){//前端调用webview重新加载
            try {
                JSONObject jsonObject = new JSONObject(param);
                params = jsonObject.getString("url");
                localPageReload(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Replies with {"off": alreadyLoaded} and sets haveToast, which changes how later choosers
        // behave when permissions are missing.
        if (TextUtils.equals(functionName, PERMISSION_ALLOW)) {
            try {
                JSONObject object = new JSONObject();
                LogUtil.d("backJS alreadyLoading:" + alreadyLoaded);
                object.put("off", alreadyLoaded);
                haveToast = true;
                invokeHtmlMethod(jscallbackMethod, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing below KitKat or without a WebView, because evaluateJavascript needs API 19.
     */
    private void invokeHtmlMethod(final String functionName, String params){
        LogUtil.i("调用js方法");
        if ( Build.VERSION.SDK_INT < KITKAT ) return;
        if (mWebView == null) return;
        LogUtil.i("method:"+functionName);
        final String param; //base64编码后的内容
        LogUtil.d("源串:"+params);
        if(!TextUtils.isEmpty(params)) {
            // Base64 output is stripped of line breaks so it fits in one single-quoted JS string.
            // An empty params stays empty, so a back action named goBack becomes
            // "javascript:goBack('')".
            params = Base64Utl.encode(params).replaceAll("\r|\n","").trim();
        }
        LogUtil.d("base64后:"+params);
        param = params;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && functionName != null && param != null) {
                    String callJs = "javascript:" + functionName + "('" + param + "')";
                    mWebView.evaluateJavascript(callJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtil.d("Android调用js返回结果:" + value);
                        }
                    });
                }
            }
        });
    }

    private void localShareStart(final String url){
        LogUtil.i("调用本地分享 ....");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent textIntent = new Intent();
                textIntent.putExtra(Intent.EXTRA_TEXT,url);
                textIntent.setType("text/plain");
                textIntent.setAction(Intent.ACTION_SEND);
                // Opens a plain-text send chooser with an empty title and request code 101.
                mActivity.startActivityForResult(Intent.createChooser(textIntent, ""), 101);
            }
        });
    }

    private void localChangeStatusBarColor(String colorParam){
        if (colorParam == null || colorParam.isEmpty())return;
        LogUtil.i("调用本地更改状态栏颜色 ....");
        newColorString = colorParam;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for text it cannot parse.
                mActivity.getWindow().setStatusBarColor(Color.parseColor(newColorString));
            }
        });
    }

    private void localPageReload(final String param){
        LogUtil.d("localPageReload : "+param);
        // URLs that isReloadUrlAllowed rejects are dropped without any reply to the page.
        if (!isReloadUrlAllowed(param)) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(param);
            }
        });
    }

    private boolean isReloadUrlAllowed(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (TextUtils.equals(url, targetUrl)) return true;
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private boolean isTargetOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(targetUrl)) return false;
        Uri page = Uri.parse(url);
        Uri target = Uri.parse(targetUrl);
        return TextUtils.equals(page.getScheme(), target.getScheme()) && TextUtils.equals(page.getHost(), target.getHost())
                && page.getPort() == target.getPort();
    }

    private void openLocalMediaSelector() {
        // The selection comes back through the AlbumListener set in initWeb.
        DhAlbumApi.getInstance().openAlbum();
    }

    /**
     * Below Lollipop only the first chosen Uri goes to the single-Uri callback. Otherwise every
     * Uri goes to the Uri[] callback, and each callback is set to null after use so the next
     * chooser starts fresh.
     */
    private void upload(List<Uri> result) {
        LogUtil.i("upload ....");
        Uri[] uris = new Uri[result.size()];
        for (int i = 0; i < result.size(); i++) {
            uris[i] = result.get(i);
        }
        if (Build.VERSION.SDK_INT < LOLLIPOP) {
            if (nFilePathCallback != null) {
                nFilePathCallback.onReceiveValue(uris[0]);
                nFilePathCallback = null;
            }
            return;
        }

        LogUtil.d("result==" + Arrays.toString(uris));

        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uris);
            mFilePathCallback = null;
        }
    }

    /**
     * Scans the decor view's direct children for one whose resource entry name is
     * navigationBarBackground and returns its height, or 0 when none is found.
     */
    public static int getNavigationBarHeight(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            for (int i = 0; i < decorView.getChildCount(); i++) {
                decorView.getChildAt(i).getContext().getPackageName();
                if (decorView.getChildAt(i).getId() != View.NO_ID && NAVIGATION.equals(activity.getResources().getResourceEntryName(decorView.getChildAt(i).getId()))) {
                    return decorView.getChildAt(i).getHeight();
                }
            }
        }
        return 0;
    }

    /**
     * A second request while a video is shown is refused by calling its callback's
     * onCustomViewHidden. Otherwise the bars are hidden, the page is swapped for the video in
     * fl_video, and any orientation is allowed.
     */
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        fullscreen(true);
        mWebView.setVisibility(View.GONE);
        FrameLayout frameLayout = mView.findViewById(ResIdUtil.getId(mActivity, "fl_video"));
        view.setBackgroundColor(Color.BLACK);
        frameLayout.addView(view, COVER_SCREEN_PARAMS);
        frameLayout.setVisibility(View.VISIBLE);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        customView = view;
        customViewCallback = callback;
    }

    /**
     * Reverses showCustomView: shows the bars, removes the video, goes back to sensor portrait,
     * and only then tells the WebView that the custom view is hidden.
     */
    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        fullscreen(false);
        mWebView.setVisibility(View.VISIBLE);
        FrameLayout frameLayout = mView.findViewById(ResIdUtil.getId(mActivity, "fl_video"));
        frameLayout.setVisibility(View.GONE);
        frameLayout.removeView(customView);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    enum FrameType {
        Web,
        Grid,
        Original;
    }

    /**
     * A black frame that takes every touch, so nothing beneath it gets touch events.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    public boolean  isShowing(){
        return mPopWindow != null && mPopWindow.isShowing();
    }

    /**
     * Posted to the UI thread because bridge calls arrive on another thread. After closing, it
     * restores window alpha, runs the helper's close callback and then onDestroy, so the instance
     * cannot be shown again.
     */
    public void  dismiss(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    mPopWindow.setDisMissAble(true);
                    mPopWindow.dismiss();
                    setBackgroundAlpha(mActivity, 1.0f);
                    fullscreen(true);
                    SolroLixSocialhelper.getHelper(mActivity).CloseListenerCallBack();
                    if (mPopWindow != null) onDestroy();
                }
            }
        });
    }

    public void  showPop(){
        // Centers the popup; forces sensor portrait unless the helper reports the screen is
        // already portrait.
        mPopWindow.showAtLocation(mPopWindow.getContentView(), Gravity.CENTER, 0, 0);
        if (!SolroLixSocialhelper.getHelper(mActivity).isScreenPortraitType()) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public void  onPause(){

    }

    public void  onResume(){

    }

    /**
     * Destroys the WebView and clears the shared instance, so the next getInstance builds a new
     * popup and web view, and initViews must run again.
     */
    public void onDestroy() {
        if (mView != null) mView = null;
        mPopWindow = null;
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
        if (windowManager!= null) windowManager = null;
    }

    /**
     * Priority order: leave a full-screen video first, then run the page's chosen JS action, then
     * go back in history, and only then dismiss. After the page sets
     * {"type":"ACTION","actionName":"goHome"}, back runs goHome('') and never uses history.
     */
    private void setBackAction(){
        if (customView != null) {
            hideCustomView();
        } else if(frameType == FrameType.Web){
            if (TextUtils.equals(backActionType,"ACTION")){
                LogUtil.i("js调用返回键action:" + backActionType +" method:"+backActionMethodName);
                invokeHtmlMethod(backActionMethodName,"");
            }else{
                if (mWebView != null && mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    this.dismiss();
                }
            }
        }
    }


    /**
     * 获取目标url地址
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * 设置目标url地址
     */
    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    /**
     * Completes both pending callbacks with null, which tells the WebView no file was chosen.
     */
    private void releaseFileChooser(Uri uri) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (nFilePathCallback != null) {
            nFilePathCallback.onReceiveValue(null);
            nFilePathCallback = null;
        }
    }

    private void SoftKeyBoardListener(){
        SoftKeyBoardLinstnerUtil.setListener(mActivity, new SoftKeyBoardLinstnerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LogUtil.d("键盘显示 高度" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                 LogUtil.d("键盘隐藏 高度" + height);
            }
        });
    }

    /**
     * true hides the status and navigation bars; false shows them again.
     */
    private void fullscreen(boolean en) {
        if (en) {
            SystemFuncUtils.hideStatusBar(mActivity);
            SystemFuncUtils.hideNavigationBar(mActivity);
        } else {
            SystemFuncUtils.showNavigationBar(mActivity);
            SystemFuncUtils.showStatusBar(mActivity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results whose resultCode equals TAKE_PHOTO_CODE go to the album module; any other
        // result cancels the pending choosers.
        if (resultCode == Constants.TAKE_PHOTO_CODE) { // 相册选择结果交给相册模块处理
            DhAlbumApi.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            releaseFileChooser(null);
        }
    }

    /**
     * Sets the whole window's alpha, from 0 for invisible to 1 for opaque.
     */
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * These values are the functionName strings the page passes to callAppFn.
     */
    private static final String GET_USER_INFO = "getUserInfo"; //js调用APP获取用户信息
    private static final String JUMP_PAGE = "pageJump"; //js调用APP进行社区返回 参数|code:
    private static final String BACK_ACTION = "setBackAction"; //设置返回键的处理动作 参数|type  actionName:js函数名
    private static final String LOCAL_SHARE = "callShare"; //调用本地分享 参数|url：分享的url连接
    private static final String CHANGE_STATUS_BAR = "changeStatusBarColor"; //改变状态栏的颜色    参数  color:颜色字符串
    private static final String PAGE_RELOAD = "pageReload"; //webview重加载操作   参数  url:加载链接
    private static final String PERMISSION_ALLOW = "getSystemPower"; //js查询是否允许使用本地相机存储功能,回传是否允许
    private static final String NAVIGATION = "navigationBarBackground"; //导航栏资源名
    /**
     * True only while both the popup and the web view exist, that is from initViews until
     * onDestroy.
     */
    private boolean popIsExist(){
        return  mPopWindow != null && mWebView != null;
    }

}
