/*
 * Entry activity whose public methods Unity calls by name. Each wrapper forwards its argument to
 * the matching handler in BaseMainActivity, and replies go back through sendMessageToUnity.
 * Outside debug mode each call is posted to the UI thread of UnityPlayer.currentActivity, so
 * handlers run there whatever thread the caller is on. In debug mode calls run directly, and
 * onCreate shows a test layout whose buttons drive login, verify, logout, pay, exit, create role
 * and enter game.
 */
package com.dh.gamecenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dh.base.commutils.ResIdUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterActivity extends BaseMainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isDebugMode is false unless a subclass overrides it, so this test screen is normally not
        // shown.
        if (isDebugMode()) {
            // Must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(ResIdUtil.getLayoutId(this, "dh_game_center_test"));
            findViewById(ResIdUtil.getId(this, "login")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountLogin("");
                }
            });
            findViewById(ResIdUtil.getId(this, "verfy")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginVerify();
                }
            });
            findViewById(ResIdUtil.getId(this, "logout")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginChange();
                }
            });
            findViewById(ResIdUtil.getId(this, "pay")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds {"product_id":"1","order_id":"12342342"} so that buyGoodsById takes
                    // its logging path.
                    JSONObject jo=new JSONObject();
                    try {
                        jo.put("product_id","1");
                        jo.put("order_id","12342342");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    buyGoodsById(jo.toString());
                }
            });
            findViewById(ResIdUtil.getId(this, "exit")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitGame();
                }
            });
            findViewById(ResIdUtil.getId(this, "create_role")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty string is not valid JSON, so createRole only logs the exception and
                    // no field changes.
                    createRole("");
                }
            });
            findViewById(ResIdUtil.getId(this, "enter_game")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both calls receive empty strings and likewise only log parse errors.
                    enterGame("");
                    roleUp("");
                }
            });

        }
    }

    /*
     * unity调用的初始化方法
     *  */
    public void initChannelSDK() {
        // The wrappers below share this shape: in debug mode the call runs directly; otherwise it
        // is posted to the UI thread and the wrapper returns at once, so any reply reaches Unity
        // later.
        if (isDebugMode()) {
            initSDK();
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initSDK();
                }
            });
        }
    }

    /**
     * param is final so the Runnable can capture it, as in the other wrappers that take an
     * argument.
     */
    public void loginThree(final String param) {
        if (isDebugMode()) {
            accountLogin(param);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    accountLogin(param);
                }
            });
        }
    }

    public void pushCurrentPlatformUserId(final String userId) {
        if (isDebugMode()) {
            setPlatformUserId(userId);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPlatformUserId(userId);
                }
            });
        }
    }

    /**
     * Purchase entry point; the JSON needs product_id and order_id.
     */
    public void buy(final String json) {
        if (isDebugMode()) {
            buyGoodsById(json);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    buyGoodsById(json);
                }
            });
        }
    }

    /**
     * Unity receives logout_success through loginChange.
     */
    public void logout() {
        if (isDebugMode()) {
            loginChange();
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginChange();
                }
            });
        }
    }

    /**
     * createRole and enterGame both take the same seven-key role JSON.
     */
    public void roleCreated(final String json) {
        if (isDebugMode()) {
            createRole(json);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createRole(json);
                }
            });
        }
    }

    public void roleEnterGame(final String json) {
        if (isDebugMode()) {
            enterGame(json);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    enterGame(json);
                }
            });
        }
    }

    /**
     * Expects {"role_level":...}; only the level changes.
     */
    public void roleLevelUp(final String json) {
        if (isDebugMode()) {
            roleUp(json);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    roleUp(json);
                }
            });
        }
    }

    /**
     * The info is only logged.
     */
    public void completeTutorial(final String info) {
        if (isDebugMode()) {
            tutorial(info);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tutorial(info);
                }
            });
        }
    }

    /*
     * 上传支付数据
     * */
    public void uploadPayData(final String json) {
        // The payload must hold both key and value.
        if (isDebugMode()) {
            uploadPayDataFB(json);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadPayDataFB(json);
                }
            });
        }
    }

    //显示游戏内退出窗口
    public void showGameExitWindow() {
        // Only asks Unity, through show_game_exit_window, to show its own exit window; nothing
        // closes here.
        if (isDebugMode()) {
            showExitGame();
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showExitGame();
                }
            });
        }
    }

    //退出平台
    public void exit() {
        // Ends the process through exitPlatform, so no reply reaches Unity.
        if (isDebugMode()) {
            exitPlatform();
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitPlatform();
                }
            });
        }
    }
    //链接到GooglePlay
    public void connectGooglePlay() {
        // connectToGooglePlay has an empty body, so this call has no effect.
        if (isDebugMode()) {
            connectToGooglePlay();
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connectToGooglePlay();
                }
            });
        }
    }
    //查询未消耗交易
    public void queryUnCompleteTransaction() {
        // Replies query_uncomplete_transaction_finish with an empty array.
        if (isDebugMode()) {
            unCompleteTransactions();
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unCompleteTransactions();
                }
            });
        }
    }
    //查询本地产品
    public void queryLocalProducts(final String products) {
        // The product list is ignored.
        if (isDebugMode()) {
            localProductsInfo(products);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    localProductsInfo(products);
                }
            });
        }
    }
    //消费谷歌产品
    public void consumeGooglePlay(final String json) {
        if (isDebugMode()) {
            // consumeGoogleProduct has an empty body, so the token passed in is not used.
            consumeGoogleProduct(json);
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    consumeGoogleProduct(json);
                }
            });
        }
    }

    public void sdkChannel() {
        if (isDebugMode()) {
            // Replies sdk_channel_name with the pay channel.
            sdkChannelName();
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdkChannelName();
                }
            });
        }
    }

    public void collectDeviceInfo() {
        if (isDebugMode()) {
            // Replies collect_device_info with the gathered device JSON.
            getDeviceInfo();
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getDeviceInfo();
                }
            });
        }
    }

    public void openRN(final String rnName) {
    }
}
