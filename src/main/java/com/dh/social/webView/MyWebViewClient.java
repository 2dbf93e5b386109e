/*
 * Drives page loading for a WebView and swaps it with an error view when the main page fails. The
 * shouldOverrideUrlLoading overloads load http and https links in the same view and send other
 * schemes to an external activity. The shouldInterceptRequest overloads serve two named script and
 * style files from the app's assets instead of the network. Error callbacks set a flag on the
 * shared manager, and onPageFinished reads that flag to choose which view is visible, then clears
 * it for the next load.
 */
package com.dh.social.webView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dh.social.activitydatamanager.WeViewManger;
import com.dh.social.utils.LogUtil;

import java.io.IOException;

public class MyWebViewClient extends WebViewClient {
    private Activity mActivity;
    private WebView mWebView;
    private View webErrorView;
    /**
     * Holds the load-error flag that the error callbacks write and onPageFinished reads and
     * resets.
     */
    private WeViewManger weViewManger;

    public MyWebViewClient(Activity activity, WebView mWebView, View webErrorView, WeViewManger manger) {
        mActivity = activity;
        this.mWebView = mWebView;
        this.webErrorView = webErrorView;
        weViewManger = manger;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String requestUri = request.getUrl().toString();
        LogUtil.d("shouldOverrideUrlLoading url====== " + requestUri);
        try {
            // Links starting with http: or https: load in this view; returning true tells the
            // WebView the app has taken over the navigation.
            if (requestUri.startsWith("http:") || requestUri.startsWith("https:")) {
                view.loadUrl(requestUri);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUri));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector keeps the intent implicit, so the system picks a
                // handler by action, category and data alone.
                intent.setComponent(null);
                intent.setSelector(null);
                mActivity.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            // If building or starting the intent throws, for example when no app handles the
            // scheme, returning false lets the WebView handle the URL itself.
            return false;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtil.d("shouldInterceptRequest url======" + url);
        // Matched by substring, so any URL that contains the file name gets the asset copy,
        // whatever its host or query.
        if (url.contains("vue_x_router_vant.min.js")) {
            try {
                LogUtil.d("加载本地资源...");
                return new WebResourceResponse("application/x-javascript", "utf-8", mActivity.getAssets().open("vue_x_router_vant.min.js"));
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d("加载本地js资源错误:" + e.toString());
            }
        } else if (url.contains("vant_index.css")) {
            try {
                return new WebResourceResponse("text/css", "utf-8", mActivity.getAssets().open("vant_index.css"));
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d("加载本地css资源错误:" + e.toString());
            }
        }
        // Reached when the URL matches neither file or the asset cannot be opened; the request
        // then goes through the default network handling.
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Same asset substitution as the String overload above, for the request-object form of the
        // callback.
        String url = request.getUrl().toString();
        if (url.contains("vue_x_router_vant.min.js")) {
            try {
                LogUtil.d("加载本地资源...");
                return new WebResourceResponse("application/x-javascript", "utf-8", mActivity.getAssets().open("vue_x_router_vant.min.js"));
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d("加载本地js资源错误:" + e.toString());
            }
        } else if (url.contains("vant_index.css")) {
            try {
                return new WebResourceResponse("text/css", "utf-8", mActivity.getAssets().open("vant_index.css"));
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d("加载本地css资源错误:" + e.toString());
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Same routing as the request-object overload above, for the String form of the callback.
        LogUtil.d("shouldOverrideUrlLoading url====== " + url);
        try {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                mActivity.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler, SslError error) {
        // The handler waits until the user picks; either choice stops the load, so a page whose
        // certificate fails is never shown.
        new AlertDialog.Builder(mActivity)
                .setTitle("Tips")
                .setMessage("Ssl Error")
                .setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sslErrorHandler.cancel();
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sslErrorHandler.cancel();
            }
        }).create().show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Visibility changes only when the flag and the current view disagree. A failed load with
        // the error view GONE hides the page and shows the error view. A good load while the error
        // view is VISIBLE reverses that.
        if (weViewManger.isWebLoadError() && webErrorView.getVisibility() == View.GONE) {
            mWebView.setVisibility(View.GONE);
            webErrorView.setVisibility(View.VISIBLE);
        } else if (!weViewManger.isWebLoadError() && webErrorView.getVisibility() == View.VISIBLE) {
            mWebView.setVisibility(View.VISIBLE);
            webErrorView.setVisibility(View.GONE);
        }
        // Reset after each finished page so that an earlier failure is not carried into the next
        // load.
        weViewManger.setWebLoadError(false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LogUtil.d("onReceivedError : " + error.toString() + ", " + request.getUrl().toString());
        // Only main-frame failures count; a failing image or script inside a page that otherwise
        // loaded leaves the page visible.
        if (request.isForMainFrame()) {
            weViewManger.setWebLoadError(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.d("onReceivedError : " + errorCode + ", " + failingUrl);
        // The request-object overload is only delivered from M onward, so this older form sets the
        // flag only below M and leaves newer versions to that overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            weViewManger.setWebLoadError(true);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }
}
