/*
 * Routes each result of init, login, logout, pay and exit first to USdkSurface and then to the
 * game's callback for that step, if one is set. The callbacks are plain fields on one lazily
 * created instance, so a later setter replaces the earlier callback and setting null stops
 * delivery for that step. Observer results go only to the observer callback, not to USdkSurface.
 */
package com.dh.ulibrary.impl;

import com.dh.ulibrary.interfaces.callback.ExitCallback;
import com.dh.ulibrary.interfaces.callback.InitCallback;
import com.dh.ulibrary.interfaces.callback.LoginCallback;
import com.dh.ulibrary.interfaces.callback.LogoutCallback;
import com.dh.ulibrary.interfaces.callback.ObserverCallback;
import com.dh.ulibrary.interfaces.callback.PayCallback;
import com.dh.ulibrary.interfaces.callback.RealNameInfoCallback;
import com.dh.ulibrary.internal.USdkSurface;

import java.util.ArrayList;

/**
 * 结果通知：适配层的结果交给游戏设置的回调，同时交给各数据适配层
 */
public class ListenerNotifier {
    private InitCallback initCallback;
    private LoginCallback loginCallback;
    private LogoutCallback logoutCallback;
    private PayCallback payCallback;
    private ExitCallback exitCallback;
    private RealNameInfoCallback realNameInfoCallback;
    private ObserverCallback observerCallback;

    private ListenerNotifier() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM's class initialisation
     * creates the one instance exactly once, even with several threads, without locks.
     */
    private static class SingletonHolder {
        static final ListenerNotifier INSTANCE = new ListenerNotifier();
    }

    public static ListenerNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public void setRealNameInfoCallback(RealNameInfoCallback realNameInfoCallback) {
        this.realNameInfoCallback = realNameInfoCallback;
    }

    public void setObserverCallback(ObserverCallback observerCallback) {
        this.observerCallback = observerCallback;
    }

    public void initFinished(int code, String msg) {
        // USdkSurface is told before the game's callback, so it has already seen the result when
        // the game hears of it; the other four finished methods keep the same order.
        USdkSurface.getInstance().initFinished(code, msg);
        // A null callback only skips the game's notice; USdkSurface has already been told.
        if (initCallback != null) {
            initCallback.initFinished(code, msg);
        }
    }

    public void loginFinished(int code, String msg) {
        USdkSurface.getInstance().loginFinished(code, msg);
        if (loginCallback != null) {
            loginCallback.loginFinished(code, msg);
        }
    }

    public void logoutFinished(int code, String msg) {
        USdkSurface.getInstance().logoutFinished(code, msg);
        if (logoutCallback != null) {
            logoutCallback.logoutFinished(code, msg);
        }
    }

    public void payFinished(int code, String msg) {
        USdkSurface.getInstance().payFinished(code, msg);
        if (payCallback != null) {
            payCallback.payFinished(code, msg);
        }
    }

    public void exitFinished(int code, String msg) {
        USdkSurface.getInstance().exitFinished(code, msg);
        if (exitCallback != null) {
            exitCallback.exitFinished(code, msg);
        }
    }

    /**
     * extraInfo is passed on as given, without a copy, so the caller sees any change the observer
     * makes to it.
     */
    public void observerFinished(int function, int code, String msg, ArrayList<String> extraInfo) {
        if (observerCallback != null) {
            observerCallback.finished(function, code, msg, extraInfo);
        }
    }
}
