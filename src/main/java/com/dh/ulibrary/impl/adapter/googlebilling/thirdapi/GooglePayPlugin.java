/*
 * Wraps the Google Play BillingClient for one activity. connect opens the service, queryProducts
 * caches SkuDetails per type, and pay launches the purchase flow for a cached sku. The
 * PurchasesUpdatedListener checks each returned purchase's signature and reports it to the
 * listener stored by pay. Unacknowledged purchases are kept in a map keyed by purchase token,
 * filled by the purchase callback and by queryUnCompleteTransaction. consumeAsync looks them up
 * there to consume one-time products or acknowledge subscriptions. The expected order is init,
 * connect, queryProducts for the same type, then pay.
 */
package com.dh.ulibrary.impl.adapter.googlebilling.thirdapi;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dh.ulibrary.common.utils.MetaDataUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayPlugin {
    /**
     * Created by the first init call and cleared by onDestory; later init calls return it
     * unchanged, keeping the first activity.
     */
    private static GooglePayPlugin instance;

    /**
     * Meta-data key looked up through MetaDataUtils; the value found is used as the base64 key for
     * signature checks.
     */
    private static final String CLIENT_ID_KEY = "RSA_PUBLIC_KEY";
    private Activity activity;
    private BillingClient billingClient;

    private GooglePayPlugin(Activity activity) {
        this.activity = activity;
        // payListener is a field initialiser, which runs before this constructor body, so it is
        // already set when the builder takes it.
        billingClient = BillingClient.newBuilder(activity).setListener(payListener).enablePendingPurchases().build();
    }

    public static GooglePayPlugin init(Activity activity) {
        // The key is logged on every call, even when the existing instance is returned.
        PluginLog.d("public_key:" + MetaDataUtils.getValue(activity, CLIENT_ID_KEY));
        if (instance == null) {
            instance = new GooglePayPlugin(activity);
        }
        return instance;
    }

    //region  初始化回调
    //回调借口
    public  interface GoogleConnectInterf {

        public void success();

        public void failed(String errormsg);
    }

    public void connect(final GoogleConnectInterf callback) {
        // Only after success should queryProducts or pay be used; the same callback also gets
        // failed("disconnected") if the service later drops, so it can be called more than once.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PluginLog.i("连接google商店成功,可以查询商品");
                    callback.success();
                } else {
                    callback.failed(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                PluginLog.i("连接失败 需要重连  重新连接就调用startConnection");
                // No reconnect is attempted here; the caller has to call connect again.
                callback.failed("disconnected");
            }
        });
    }
    //endregion


    //region  调起支付
    //调起支付回调
    private PurchasesUpdatedListener payListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            PluginLog.i("onPurchasesUpdated billingResult code=" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
            // A null listener means pay has not been called yet, so such updates are dropped, not
            // reported.
            if (listener == null)
                return;

            // An OK code with a null purchase list falls through to the failure branch below.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // Each purchase goes to handlePurchase, so a batch of N purchases produces N
                    // success or failed calls on the one listener.
                    handlePurchase(purchase);
                    PluginLog.i("pay success...");
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                listener.cancel();
            } else {
                listener.failed("code=" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
            }
        }
    };
    //endregion


    //region  拉取商品
    public interface GoogleLocalProdcutInterf {
        public void complete(List<String> prods);
    }

    /**
     * Filled by queryProducts and read by pay; each query of a type replaces that type's list
     * rather than adding to it.
     */
    private List<SkuDetails> mInAppList = new ArrayList<>();
    private List<SkuDetails> mSubList = new ArrayList<>();

    public void queryProducts(final String payType, String[] skuIds, final GoogleLocalProdcutInterf callback) {

        List<String> skuList = Arrays.asList(skuIds);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(payType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        List<String> list = new ArrayList<>();

                        // On an error code or a null list the callback still gets an empty list,
                        // and both cached lists stay as they were.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK&&skuDetailsList!=null) {
                            List<SkuDetails> skuList = new ArrayList<>();
                            skuList.clear();
                            PluginLog.d("queryProducts success....count:" + skuDetailsList.size());
                            // An empty result also leaves the cache untouched, so a later pay
                            // still searches the list from an earlier query.
                            if (skuDetailsList!=null&&skuDetailsList.size()==0){
                                PluginLog.i("未查询到商品信息，请检查传入的商品id，或者配置是否生效");
                                callback.complete(list);
                                return;
                            }
                            for (SkuDetails skuDetail : skuDetailsList) {
                                skuList.add(skuDetail);

                                String sku = skuDetail.getSku();
                                String price = skuDetail.getPrice();
                                String originPrice = skuDetail.getOriginalPrice();

                                // The callback receives each sku's original JSON string, in the
                                // order the library returned them.
                                list.add(skuDetail.getOriginalJson());
                                PluginLog.d("sku:" + sku + " price:" + price + " originPrice:" + originPrice);
                            }
                            // Only the INAPP and SUBS types update a cache; for any other payType
                            // the list is reported but not kept.
                            if (payType.equals(BillingClient.SkuType.INAPP)) {
                                mInAppList = skuList;
                            }
                            if (payType.equals(BillingClient.SkuType.SUBS)) {
                                mSubList = skuList;
                            }

                            callback.complete(list);
                        } else {
                            callback.complete(list);
                            PluginLog.i("queryProducts error:" + billingResult.getResponseCode());
                        }
                    }
                });
    }
    //endregion

    private boolean isSupportSubscription(){
        BillingResult billingResult =
                billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        // Checked at pay time, just before a subscription flow.
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    //region 支付商品
    private GooglePayResultInterf listener = null;

    public interface GooglePayResultInterf {

        public void success(String raw);

        public void cancel();

        public void failed(String errormsg);
    }

    public void pay(String profileId, String skuId, String accountId, GooglePayResultInterf listener, String  payType) {
        SkuDetails payProd = null;

        List<SkuDetails> payList = null;


        // A payType other than INAPP or SUBS leaves payList null and ends in the "no sku" failure.
        if (payType.equals(BillingClient.SkuType.INAPP)){
            payList = mInAppList;
        }
        if (payType.equals(BillingClient.SkuType.SUBS)){
            if(!isSupportSubscription()){
                Toast.makeText(activity, "Google Play Store app that doesn't support subscriptions", Toast.LENGTH_SHORT).show();
                // This return comes before the listener is stored and without calling it, so the
                // caller receives no result.
                return;
            }
            payList = mSubList;
        }

        this.listener = listener;
        if (payList != null && payList.size() != 0) {
            // If several entries share the sku, the last one is used, since the loop does not stop
            // at a match.
            for (SkuDetails prod : payList) {
                if (TextUtils.equals(skuId, prod.getSku())){
                    payProd = prod;
                }
            }
            if (payProd==null){
                Toast.makeText(activity, "sku not found!please contact developer", Toast.LENGTH_SHORT).show();
                listener.failed("没有这个商品，检查商品id");
                return;
            }

            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(payProd)
                    .setObfuscatedAccountId(accountId)
                    .setObfuscatedProfileId(profileId)
                    .build();
            BillingResult result = billingClient.launchBillingFlow(activity, flowParams);

            int code = result.getResponseCode();
            // A non-OK launch code is reported at once; OK only means the flow opened, and the
            // outcome arrives later in payListener.
            if (code != BillingClient.BillingResponseCode.OK) {
                listener.failed("Current region does not support Google payments" + " code=" + code);
            }
        } else {
            Toast.makeText(activity, "no sku", Toast.LENGTH_SHORT).show();
            listener.failed("没有任何商品，检查配置");
        }
    }

    //处理购买
    private Map<String, Purchase> mPurchase = new HashMap<>();

    private void handlePurchase(Purchase purchase) {
        PluginLog.i("handlePurchase.....");
        // Pending and other states are reported as failed and are not stored.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            PluginLog.i("充值订单未消耗..." +purchase.isAcknowledged());
            if (!purchase.isAcknowledged()) {
                // Only unacknowledged purchases are stored; an acknowledged one is still verified
                // and reported, but consumeAsync cannot find it.
                mPurchase.put(purchase.getPurchaseToken(), purchase);
            }
            boolean succ = false;
            String raw= purchase.getOriginalJson();{
                String signature = purchase.getSignature();
                // The signature is checked against the original JSON exactly as returned by the
                // library.
                succ = verifyValidSignature(raw, signature);
            }
            PluginLog.i("succ = " + succ );
            if(succ){
                // The listener gets the purchase's original JSON, which holds the purchaseToken
                // that consumeAsync later takes as its key.
                listener.success(raw);
            }else{
                listener.failed("verifySignature error");
            }
        } else {
            PluginLog.i("等待付款 - -");
            listener.failed("purchase.getPurchaseState() ！=Purchase.PurchaseState.PURCHASED");
        }
    }
    //endregion

    //region 请求消耗
    public  interface GoogleConsumeResultInterf {

        public void success();

        public void failed();
    }

    /**
     * orderId has to be the purchase token, since mPurchase is keyed by token and the same value
     * is sent as the consume token; an unknown token invokes no callback at all.
     */
    public void consumeAsync(final String orderId,String payType, GoogleConsumeResultInterf callback) {
        PluginLog.i("请求确认订单 ...");
        Purchase purchase = mPurchase.get(orderId);
        if (purchase != null) {
            // Subscriptions are acknowledged rather than consumed, so they stay owned; every other
            // type is consumed so it can be bought again.
            if(payType.equals(BillingClient.SkuType.SUBS)){
                PluginLog.i("非消耗订单确认 ...");
                subsHandlePurchase(purchase,callback);
            }
            else{
                PluginLog.i("请求消耗订单 ...");
                consumePurchase(orderId,callback);
            }

        }
    }


    /**
     * callback may be null, in which case the result is only logged.
     */
    void consumePurchase(String pushToken, final GoogleConsumeResultInterf callback) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(pushToken).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PluginLog.i("消耗成功...");
                    if (callback != null) {
                        callback.success();
                    }
                } else {
                    PluginLog.i("消耗失败...");
                    if (callback != null) {
                        callback.failed();
                    }
                }
            }
        });
    }


    void subsHandlePurchase(Purchase purchase,final GoogleConsumeResultInterf callback) {
        // A purchase not in PURCHASED state invokes no callback.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                        // These three codes are treated as a successful acknowledgement; any other
                        // code reports failed.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            ||  billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
                                ||  billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                            PluginLog.i("订阅成功...");
                            if (callback != null) {
                                callback.success();
                            }
                        }else {
                            PluginLog.i("订阅认证..." +billingResult.getResponseCode());
                            if (callback != null) {
                                callback.failed();
                            }
                        }
                    }
                });
            }else {
                PluginLog.i("订阅认证...不需要认证");
                // An already acknowledged subscription reports failed, not success.
                if (callback != null) {
                    callback.failed();
                }
            }
        }
    }
    //endregion

    //手动查询未消耗的订单
    public  interface GoogleNotConsumeInterf {

        public void complete(String notornulls);
    }

    public void queryUnCompleteTransaction(final GoogleNotConsumeInterf callback,final String payType) {

        // billingClient is null after onDestory closed a ready client; the error is then reported
        // as JSON on the caller's own thread.
        if (billingClient == null) {
            PluginLog.i("queryPurchases   billingClient == null");
            JSONObject loginResult = new JSONObject();
            try {
                loginResult.put("query_error", "queryPurchases   billingClient == null");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.complete(loginResult.toString());
        } else {
            // queryPurchases runs on a new thread, so callback.complete is called from that thread
            // in both branches, not from the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(payType);
                    if (purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        PluginLog.i("Billing client was null or result code is:" + purchasesResult.getResponseCode());
                        JSONObject loginResult = new JSONObject();
                        try {
                            loginResult.put("query_error", "Billing client was null or result code is:" + purchasesResult.getResponseCode());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.complete(loginResult.toString());
                    } else {
                        PluginLog.d("queryPurchases success  count:" + purchasesResult.getPurchasesList().size());

                        JSONArray jsonarry = new JSONArray();

                        List<Purchase> purchaseList = purchasesResult.getPurchasesList();
                        for (Purchase purchase : purchaseList) {
                            String origin = purchase.getOriginalJson();
                            int state = purchase.getPurchaseState();
                            // Only purchased, unacknowledged entries are kept in mPurchase so
                            // consumeAsync can finish them, and only those with a valid signature
                            // are listed.
                            if (state ==  Purchase.PurchaseState.PURCHASED&&!purchase.isAcknowledged()) {
                                PluginLog.i("充值订单未消耗...");
                                mPurchase.put(purchase.getPurchaseToken(), purchase);
                                String raw = origin;
                                String signature = purchase.getSignature();
                                boolean succ= verifyValidSignature(raw,signature);
                                if (succ) {
                                    jsonarry.put(raw);
                                }
                            }
                        }

                        JSONObject loginResult = new JSONObject();
                        try {
                            // Example: payType "inapp" with one valid purchase gives
                            // {"inapp":["<purchase json>"]}, and with none gives {"inapp":[]}.
                            loginResult.put(payType, jsonarry);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.complete(loginResult.toString());
                    }
                }
            }).start();

        }
    }

    //验签
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            // The key is read again for each check; an IOException yields false, so handlePurchase
            // reports failure and the pending-purchase query skips the purchase.
            String base64Key = MetaDataUtils.getValue(activity, CLIENT_ID_KEY);
            return Security.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            PluginLog.i("Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }


    public void onDestory() {
        // The client is closed and nulled only when it is ready; the instance is cleared either
        // way, so the next init builds a new client.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
        instance = null;
    }
}
