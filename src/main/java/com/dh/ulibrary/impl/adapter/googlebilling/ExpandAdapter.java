/*
 * Answers the bridge's store calls by chaining asynchronous GooglePayPlugin queries and reporting
 * one JSON result through ListenerNotifier. Product details and pending transactions each run an
 * in-app query first; only its callback starts the subscription query, and the two answers are
 * merged before the single report. Consumption reads a token and type from the params and reports
 * the token back with success or failure. Every result carries the plugin id from SdkAdapter, so
 * the channel file must hold a numeric plugin id before any of these calls.
 */
package com.dh.ulibrary.impl.adapter.googlebilling;

import android.app.Activity;

import com.dh.ulibrary.constants.Constant;
import com.dh.ulibrary.constants.FunType;
import com.dh.ulibrary.constants.StatusCode;
import com.dh.ulibrary.impl.ListenerNotifier;
import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.GooglePayPlugin;
import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.PluginLog;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's product query (101) and pending purchases (102), each over in-app products and
 * subscriptions, and consumption (103).
 */
public class ExpandAdapter implements ExpandIAdapter {

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built object.
     */
    private static volatile ExpandAdapter expandAdapter = null;

    private ExpandAdapter() {
    }

    @Override
    public String callFunction(Activity activity, int functionType) {
        // None of this adapter's functions return a value directly; results arrive through
        // ListenerNotifier.
        return "";
    }

    @Override
    public void callFunctionWithCallback(Activity activity, final int functionType, String params) {
        PluginLog.d("ExpandAdapter callFunctionWithCallback:" + functionType + " params:" + params);
        // Each call gets the plugin for the activity that made it; the callbacks below capture it
        // for their second query.
        final GooglePayPlugin googlePayPlugin = GooglePayPlugin.init(activity);
        try {
            switch (functionType) {
                case FunType.FUNCTION_TYPE_QUERY_ORDER_DETAILS:
                    // Parsed once and reused for both the in-app and subscription queries.
                    final String[] ids = productIds(params);
                    googlePayPlugin.queryProducts(Constant.IN_APP, ids, new GooglePayPlugin.GoogleLocalProdcutInterf() {
                        @Override
                        public void complete(final List<String> inApps) {
                            // Runs only after the in-app query has answered, so inApps is complete
                            // when the two lists are merged.
                            googlePayPlugin.queryProducts(Constant.SUBS, ids, new GooglePayPlugin.GoogleLocalProdcutInterf() {
                                @Override
                                public void complete(List<String> subs) {
                                    JSONArray collection = new JSONArray();
                                    // Copied into a new list so that adding the subscriptions
                                    // doesn't change the list the plugin handed back.
                                    List<String> prods = new ArrayList<>(inApps);
                                    prods.addAll(subs);
                                    try {
                                        for (String prod : prods) {
                                            // Each product string must be JSON text; one that
                                            // isn't throws, the catch below logs it, and no result
                                            // is sent for this call.
                                            collection.put(new JSONObject(prod));
                                        }
                                        JSONObject result = pluginResult();
                                        result.put(Constant.PRODUCT_COLLECTION, collection);
                                        observerFinished(functionType, StatusCode.CODE_SUCCEED, result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    break;
                case FunType.FUNCTION_TYPE_QUERY_UN_COMPLETE_TRANSACTION:
                    googlePayPlugin.queryUnCompleteTransaction(new GooglePayPlugin.GoogleNotConsumeInterf() {
                        @Override
                        public void complete(final String inApps) {
                            // The in-app answer is held in inApps until the subscription answer
                            // arrives, so the two are merged in one place.
                            googlePayPlugin.queryUnCompleteTransaction(new GooglePayPlugin.GoogleNotConsumeInterf() {
                                @Override
                                public void complete(String subs) {
                                    try {
                                        // The in-app answer is the base; from the subscription
                                        // answer only its SUBS list and any QUERY_ERROR are copied
                                        // over.
                                        JSONObject result = new JSONObject(inApps);
                                        JSONObject subsResult = new JSONObject(subs);
                                        for (String key : new String[]{Constant.SUBS, Constant.QUERY_ERROR}) {
                                            if (subsResult.has(key)) {
                                                // A subscription QUERY_ERROR replaces one already in
                                                // the in-app answer.
                                                result.put(key, subsResult.get(key));
                                            }
                                        }
                                        result.put(Constant.PLUGIN_ID, SdkAdapter.getInstance().getPluginId());
                                        // Failure if either query left a QUERY_ERROR: for example,
                                        // a clean in-app answer and a subscription answer holding
                                        // QUERY_ERROR give CODE_FAILED with both answers' data.
                                        int code = result.has(Constant.QUERY_ERROR) ? StatusCode.CODE_FAILED : StatusCode.CODE_SUCCEED;
                                        observerFinished(functionType, code, result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, Constant.SUBS);
                        }
                    }, Constant.IN_APP);
                    break;
                case FunType.FUNCTION_TYPE_ACKNOWLEDGE_TRANSACTION:
                    // Params is a JSON object; a missing token or pay type throws, the outer catch
                    // logs it, and nothing is consumed or reported.
                    JSONObject consume = new JSONObject(params);
                    final String purchaseToken = consume.getString(Constant.PAY_TOKEN);
                    // Any pay type other than PAY_TYPE_SUBS is consumed as an in-app product.
                    String productType = consume.getInt(Constant.PAY.PAY_TYPE) == FunType.PAY_TYPE_SUBS ? Constant.SUBS : Constant.IN_APP;
                    googlePayPlugin.consumeAsync(purchaseToken, productType, new GooglePayPlugin.GoogleConsumeResultInterf() {
                        @Override
                        public void success() {
                            consumeFinished(StatusCode.CODE_SUCCEED);
                        }

                        @Override
                        public void failed() {
                            consumeFinished(StatusCode.CODE_FAILED);
                        }

                        private void consumeFinished(int code) {
                            try {
                                JSONObject result = pluginResult();
                                // The token goes back in both outcomes so the caller can tell
                                // which purchase the result belongs to.
                                result.put(Constant.PAY_TOKEN, purchaseToken);
                                observerFinished(functionType, code, result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Only the parsing steps run synchronously in this block; errors inside the callbacks
            // are caught where they happen.
            e.printStackTrace();
        }
    }

    @Override
    public void callFunctionWithCallback(Activity activity, int functionType, List<Object> paramsList) {
        PluginLog.d("ExpandAdapter callFunctionWithCallback:" + functionType + " not supported with a list");
    }

    @Override
    public boolean functionSupported(int functionType) {
        // Matches the three cases the switch handles; any other type falls to the default and does
        // nothing.
        return functionType == FunType.FUNCTION_TYPE_QUERY_ORDER_DETAILS
                || functionType == FunType.FUNCTION_TYPE_QUERY_UN_COMPLETE_TRANSACTION
                || functionType == FunType.FUNCTION_TYPE_ACKNOWLEDGE_TRANSACTION;
    }

    /**
     * The bridge sends the ids as a list's text, "[a, b]".
     */
    private static String[] productIds(String params) {
        // For example "[sku_a, sku_b]" loses its brackets, splits to "sku_a" and " sku_b", and
        // trims to {"sku_a","sku_b"}; "[]" splits to one empty piece, which is skipped, giving an
        // empty array.
        List<String> ids = new ArrayList<>();
        for (String id : params.replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids.toArray(new String[0]);
    }

    /**
     * Base object for product and consumption results; SdkAdapter.getPluginId throws if the
     * channel file's value isn't an integer.
     */
    private static JSONObject pluginResult() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(Constant.PLUGIN_ID, SdkAdapter.getInstance().getPluginId());
        return result;
    }

    private static void observerFinished(int functionType, int code, JSONObject result) {
        // The JSON goes on as text, and the last argument is always null from this adapter.
        ListenerNotifier.getInstance().observerFinished(functionType, code, result.toString(), null);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both passed the first one from each building one.
     */
    static public ExpandAdapter getInstance() {
        if (null == expandAdapter) {
            synchronized (ExpandAdapter.class) {
                if (null == expandAdapter) {
                    expandAdapter = new ExpandAdapter();
                }
            }
        }
        return expandAdapter;
    }
}
