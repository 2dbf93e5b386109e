/*
 * Lazily created singleton that owns four executors and one MainThreadRecipient, and posts work to
 * the main looper. HttpHelper installs the recipient and sends every result bundle through
 * sendBundleToMainThread. WeViewManger uses the cached pool and mainThread. The setters replace a
 * pool or the recipient for every user of the instance.
 */
package com.dh.social.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 管理子线程提供给其他对象的接口
 */
public class ThreadPoolExecutors {
    private ExecutorService cachedThreadPool;
    private ExecutorService fixedThreadPool;
    private ExecutorService singleThreadExecutor;
    private ScheduledExecutorService scheduledThreadPool;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ThreadPoolExecutors executors;
    private MainThreadRecipient recipient;

    /**
     * recipient is read when the posted runnable runs on the main thread, not when it is posted,
     * so it must be set by then.
     */
    public void sendBundleToMainThread(final int bundleId, final Bundle bundle) {
        // A Handler on the main looper lets any thread post to the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                recipient.receive(bundleId, bundle);
            }
        });
    }

    public void mainThread(Runnable runnable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    private ThreadPoolExecutors() {
        cachedThreadPool = Executors.newCachedThreadPool();
        // Three workers, so at most three HttpHelper requests run at once and the rest wait in the
        // queue.
        fixedThreadPool = Executors.newFixedThreadPool(3);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        scheduledThreadPool = Executors.newScheduledThreadPool(5);
        // A one-off task prints a line three seconds after construction.
        scheduledThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                System.out.println("delay 3 seconds");
            }
        }, 3, TimeUnit.SECONDS);

    }


    public static ThreadPoolExecutors getInstance() {
        if (executors == null) {
            synchronized (ThreadPoolExecutors.class) {
                if (executors == null) {
                    executors = new ThreadPoolExecutors();
                }
            }
        }
        return executors;
    }

    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }

    public void setCachedThreadPool(ExecutorService cachedThreadPool) {
        this.cachedThreadPool = cachedThreadPool;
    }

    public ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }

    public void setFixedThreadPool(ExecutorService fixedThreadPool) {
        this.fixedThreadPool = fixedThreadPool;
    }

    public ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public void setSingleThreadExecutor(ExecutorService singleThreadExecutor) {
        this.singleThreadExecutor = singleThreadExecutor;
    }

    public ScheduledExecutorService getScheduledThreadPool() {
        return scheduledThreadPool;
    }

    public void setScheduledThreadPool(ScheduledExecutorService scheduledThreadPool) {
        this.scheduledThreadPool = scheduledThreadPool;
    }

    public MainThreadRecipient getRecipient() {
        return recipient;
    }

    public void setRecipient(MainThreadRecipient recipient) {
        this.recipient = recipient;
    }
}
