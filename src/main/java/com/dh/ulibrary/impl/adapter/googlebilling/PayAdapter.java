/*
 * Starts a Google purchase for an order and reports its outcome to ListenerNotifier as JSON text
 * holding the plugin id. The product, order id and product type all come from the UOrderInfo, and
 * charge routes through pay, so both entry points behave the same. Success passes the store's raw
 * purchase text, failure its message, and cancel only the plugin id.
 */
package com.dh.ulibrary.impl.adapter.googlebilling;

import android.app.Activity;

import com.dh.ulibrary.bean.UOrderInfo;
import com.dh.ulibrary.bean.URoleInfo;
import com.dh.ulibrary.constants.Constant;
import com.dh.ulibrary.constants.FunType;
import com.dh.ulibrary.constants.StatusCode;
import com.dh.ulibrary.impl.ListenerNotifier;
import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.GooglePayPlugin;
import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.PluginLog;
import com.dh.ulibrary.interfaces.adapter.PayIAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAdapter implements PayIAdapter {

    private static volatile PayAdapter payAdapter = null;

    private PayAdapter() {
    }

    @Override
    public void pay(Activity activity, int payType, String productId, String productName, UOrderInfo orderInfo, URoleInfo roleInfo) {
        // Product id, order id and pay type are read from orderInfo; the payType, productId and
        // productName arguments aren't used.
        PluginLog.d("PayAdapter pay productId:" + orderInfo.getProductId());
        // Any pay type other than PAY_TYPE_SUBS is bought as an in-app product.
        String productType = orderInfo.getPayType() == FunType.PAY_TYPE_SUBS ? Constant.SUBS : Constant.IN_APP;
        // The role's account id goes with the order, so roleInfo must not be null here.
        GooglePayPlugin.init(activity).pay(orderInfo.getOrderId(), orderInfo.getProductId(), roleInfo.getAccountId(), new GooglePayPlugin.GooglePayResultInterf() {
            @Override
            public void success(String raw) {
                payFinished(StatusCode.CODE_SUCCEED, Constant.ORIGIN_JSON, raw);
            }

            @Override
            public void cancel() {
                payFinished(StatusCode.CODE_CANCEL, null, null);
            }

            @Override
            public void failed(String errormsg) {
                payFinished(StatusCode.CODE_FAILED, Constant.BACK_MSG, errormsg);
            }
        }, productType);
    }

    @Override
    public String getPayParams() {
        // This channel has no pay params to give; callers get null.
        return null;
    }

    @Override
    public void charge(Activity activity, UOrderInfo customPayParams, URoleInfo roleInfo) {
        // The 0 and null passed here have no effect, since pay takes everything it needs from
        // customPayParams.
        pay(activity, 0, customPayParams.getProductId(), null, customPayParams, roleInfo);
    }

    private void payFinished(int code, String key, String value) {
        JSONObject payResult = new JSONObject();
        try {
            // Written under the literal key "plugin_id"; the optional pair is added only when a
            // key is given, so a cancel carries the id alone.
            payResult.put("plugin_id", SdkAdapter.getInstance().getPluginId());
            if (key != null) {
                payResult.put(key, value);
            }
            ListenerNotifier.getInstance().payFinished(code, payResult.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static public PayAdapter getInstance() {
        if (null == payAdapter) {
            synchronized (PayAdapter.class) {
                if (null == payAdapter) {
                    payAdapter = new PayAdapter();
                }
            }
        }
        return payAdapter;
    }
}
