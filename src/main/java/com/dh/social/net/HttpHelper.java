/*
 * Runs HttpUtils requests on the fixed pool and delivers each result to its RequestResult on the
 * main thread. Every do method first calls setRecipient, which on its first run creates the
 * synchronized callback map and installs a recipient in ThreadPoolExecutors. The worker performs
 * the blocking call and turns an IOException into a bundle. It then registers the callback with
 * add to get a fresh index, stamps that index into the bundle and posts it to the main thread.
 * There the recipient looks up the callback, runs it and removes it.
 */
package com.dh.social.net;

import android.os.Bundle;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    /**
     * These values are passed along as the bundleId of sendBundleToMainThread. The recipient here
     * routes by INDEX and does not read them.
     */
    private final static  int HTTP_POST = 1;
    private final static  int HTTP_POST_RAW = 3;
    private final static  int HTTP_GET = 1;
    private final static  int HTTP_GET_BITMAP = 4;
    private static final String INDEX = "result_index";
    /**
     * Last index handed out. It starts at 0, so the first request gets 1.
     */
    private static int keyIndex;
    private static Map<Integer,RequestResult> resultMap;
    private static MainThreadRecipient recipient;

    private static int getKeyIndex() {
        return keyIndex;
    }
    /**
     * Synchronized so the increment and the put happen together, and two workers never share an
     * index.
     */
    private static synchronized int add(RequestResult result) {
        keyIndex++;
        resultMap.put(keyIndex, result);
        return keyIndex;
    }

    private static synchronized void remove(int index) {
        resultMap.remove(index);
    }

    /**
     * Runs on the caller's thread before work is queued, so resultMap exists before any worker
     * calls add.
     */
    private static void setRecipient() {
        if(recipient == null) {
            resultMap = Collections.synchronizedMap(new HashMap<Integer, RequestResult>());
            recipient = new MainThreadRecipient() {
                @Override
                public void receive(int bundleId, Bundle bundle) {
                    // responseCode is either the HTTP status or, after an IOException, the
                    // exception's hash code. WeViewManger treats anything but 200 as a failure.
                    int responseCode = bundle.getInt(HttpUtils.RESPONSE_CODE);
                    int index = bundle.getInt(INDEX);
                    RequestResult requestResult = resultMap.get(index);
                    if (requestResult != null) {
                        requestResult.onResult(responseCode, bundle);
                        // Removing the entry after the call means each callback runs at most once.
                        // An index with no entry is skipped.
                        resultMap.remove(index);
                    }
                }
            };
            // The singleton holds a single recipient, and every request's bundle reaches this one.
            ThreadPoolExecutors.getInstance().setRecipient(recipient);
        }
    }

    public static void doPostRaw(final String url, final String json, final RequestResult result) {
        setRecipient();
        ThreadPoolExecutors.getInstance().getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = null;
                try {
                    bundle = HttpUtils.postRaw(url, json);
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException still produces a bundle, so the callback is still called. The
                    // bundle's code is the exception's hashCode, and ERROR_MSG holds its message.
                    bundle = new Bundle();
                    bundle.putInt(HttpUtils.RESPONSE_CODE, e.hashCode());
                    bundle.putString(HttpUtils.ERROR_MSG, e.getMessage());
                }
                // The callback is registered only after the request finishes, under the index
                // that add hands back for the bundle.
                bundle.putInt(INDEX, add(result));
                ThreadPoolExecutors.getInstance().sendBundleToMainThread(HTTP_POST_RAW,bundle);
            }
        });
    }

    public static void doPost(final String url, final Map<String,String> params, final RequestResult result) {
        setRecipient();
        ThreadPoolExecutors.getInstance().getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = null;
                try {
                    bundle = HttpUtils.post(url, params);
                } catch (IOException e) {
                    e.printStackTrace();
                    bundle = new Bundle();
                    bundle.putInt(HttpUtils.RESPONSE_CODE, e.hashCode());
                    bundle.putString(HttpUtils.ERROR_MSG, e.getMessage());
                }
                bundle.putInt(INDEX, add(result));
                ThreadPoolExecutors.getInstance().sendBundleToMainThread(HTTP_POST,bundle);
            }
        });
    }

    public static void doGet(final String url, final RequestResult result) {
        setRecipient();
        ThreadPoolExecutors.getInstance().getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = null;
                try {
                    bundle = HttpUtils.get(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    bundle = new Bundle();
                    bundle.putInt(HttpUtils.RESPONSE_CODE, e.hashCode());
                    bundle.putString(HttpUtils.ERROR_MSG, e.getMessage());
                }
                bundle.putInt(INDEX, add(result));
                ThreadPoolExecutors.getInstance().sendBundleToMainThread(HTTP_GET,bundle);
            }
        });
    }

    /**
     * Here the bundle's RESULT is a Bitmap, possibly null, rather than a String.
     */
    public static void doGetUrlBitmap(String url, RequestResult result) {
        setRecipient();
        ThreadPoolExecutors.getInstance().getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = null;
                try {
                    bundle = HttpUtils.getUrlBitmap(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    bundle = new Bundle();
                    bundle.putInt(HttpUtils.RESPONSE_CODE, e.hashCode());
                    bundle.putString(HttpUtils.ERROR_MSG, e.getMessage());
                }
                bundle.putInt(INDEX, add(result));
                ThreadPoolExecutors.getInstance().sendBundleToMainThread(HTTP_GET_BITMAP,bundle);
            }
        });
    }
}
