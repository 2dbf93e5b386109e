/*
 * Adds save-image behaviour to a MyWebView. After initWebSettings installs a long-click listener,
 * a long press on an image opens a BottomButtonDialog whose Save action stores the picture in the
 * gallery. Sources that URLUtil accepts are downloaded through HttpHelper, and any other source is
 * decoded as base64 on the cached pool. Both paths end on the main thread with
 * dialog.resultPrompt, so the dialog field is the state that the listener and the async callbacks
 * share.
 */
package com.dh.social.activitydatamanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dh.social.R;
import com.dh.social.net.HttpHelper;
import com.dh.social.net.HttpUtils;
import com.dh.social.net.RequestResult;
import com.dh.social.net.ThreadPoolExecutors;
import com.dh.social.utils.BitmapUtils;
import com.dh.social.utils.LogUtil;
import com.dh.social.view.BottomButtonDialog;
import com.dh.social.webView.MyWebView;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class WeViewManger {

    private Activity mActivity;
    /**
     * Starts false and is only set and read through the accessors below.
     */
    private boolean isWebLoadError = false;

    private MyWebView mWebView;

    /**
     * The constructor fills this with the single cancel label, and initWebSettings hands it to the
     * web view.
     */
    private ArrayList<String> title;
    /**
     * Replaced on every image long-press. An async save reports to whichever dialog this field
     * holds when the save finishes.
     */
    private BottomButtonDialog dialog;
    private View webErrorView;
    /**
     * Pending file chooser callbacks, one taking an array of Uris and one a single Uri;
     * releaseFileChooser answers and clears both.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> nFilePathCallback;
    private android.view.ActionMode mActionMode;


    public WeViewManger(Activity mActivity) {
        this.mActivity = mActivity;
        title = new ArrayList<>();
        title.add(this.mActivity.getResources().getString(R.string.dh_social_item_cancel));
    }


    public boolean isWebLoadError() {
        return isWebLoadError;
    }

    public void setWebLoadError(boolean webLoadError) {
        isWebLoadError = webLoadError;
    }


    /**
     * Must run before any long-press handling, since the listener reads mWebView.
     */
    public void initWebSettings(MyWebView webView, View errorView, String url) {
        mWebView = webView;
        mWebView.setTitle(title);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                int type = result.getType();
                LogUtil.d("onLongClick result type:" + type);
                // Only image hits are handled; for these, getExtra holds the image source.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final String picUrl = result.getExtra();
                    dialog = new BottomButtonDialog(mActivity, new BottomButtonDialog.MyDialogListener() {
                        @Override
                        public void Save() {
                            if (picUrl != null) {
                                // Strings that URLUtil accepts go to a download; anything else is
                                // handed on as an inline base64 string.
                                if (URLUtil.isValidUrl(picUrl)) {
                                    saveUrlBitmap(picUrl);
                                } else {
                                    saveBase64Picture(picUrl);
                                }
                            } else {
                                // A null source cannot be saved, so the failure prompt shows at
                                // once.
                                if (dialog != null) {
                                    dialog.resultPrompt(false);
                                }
                            }

                        }

                        @Override
                        public void Cancel() {

                        }
                    });
                    dialog.isCancelable(true);
                    dialog.show();
                    // Returning true consumes the long-press. Other hit types return false, so the
                    // web view keeps its default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * HttpHelper runs the download on its fixed pool and calls onResult on the main thread.
     * Success needs all three of a 200 status, a non-null decoded bitmap and a non-null gallery
     * Uri. Any other status, including the code HttpHelper makes from an IOException, shows the
     * failure prompt.
     */
    private void saveUrlBitmap(String url) {
        HttpHelper.doGetUrlBitmap(url, new RequestResult() {
            @Override
            public void onResult(int responseCode, Bundle bundle) {
                switch (responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        Bitmap result = bundle.getParcelable(HttpUtils.RESULT);
                        if (result != null) {
                            String savedUri = BitmapUtils.saveBitmap2Gallery(mActivity, result);
                            if (savedUri != null) {
                                if (dialog != null) {
                                    dialog.resultPrompt(true);
                                }
                            } else {
                                if (dialog != null) {
                                    dialog.resultPrompt(false);
                                }

                            }
                        } else {
                            if (dialog != null) {
                                dialog.resultPrompt(false);
                            }
                        }
                        break;
                    default:
                        if (dialog != null) {
                            dialog.resultPrompt(false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Decoding and saving run on the cached pool, off the main thread. The prompt is then posted
     * back to the main thread because the dialog is UI.
     */
    private void saveBase64Picture(final String base64Pic) {
        ThreadPoolExecutors.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Everything up to and including the first comma is dropped, so header,ABCD
                // becomes ABCD. With no comma, indexOf gives -1 and substring(0) keeps the whole
                // string.
                int index = base64Pic.indexOf(",");
                String base64Data = base64Pic.substring(index + 1);
                String uri = BitmapUtils.saveBase64Pic2Gallery(mActivity, base64Data);
                if (uri != null) {
                    ThreadPoolExecutors.getInstance().mainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.resultPrompt(true);
                            }
                        }
                    });
                } else {
                    ThreadPoolExecutors.getInstance().mainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.resultPrompt(false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Each pending callback receives null and is then cleared, so a second call does nothing for
     * it.
     */
    private void releaseFileChooser(Uri result) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (nFilePathCallback != null) {
            nFilePathCallback.onReceiveValue(null);
            nFilePathCallback = null;
        }
    }
}
