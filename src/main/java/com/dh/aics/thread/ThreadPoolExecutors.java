/*
 * Provides one shared set of executors: a cached pool, a fixed pool of 3 threads, a single-thread
 * executor and a scheduled pool of 5 threads. It also lets callers post work to the Android main
 * thread. getInstance builds the set lazily with double-checked locking, and the setters let
 * callers swap any executor or the MainThreadRecipient held here.
 */
package com.dh.aics.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 通用线程池，并支持切换到主线程执行
 */
public class ThreadPoolExecutors {
    private ExecutorService cachedThreadPool;
    private ExecutorService fixedThreadPool;
    private ExecutorService singleThreadExecutor;
    private ScheduledExecutorService scheduledThreadPool;

    /**
     * volatile is what lets the unlocked first null check in getInstance see a fully built object.
     */
    private static volatile ThreadPoolExecutors executors;

    private MainThreadRecipient recipient;

    /** 主线程执行 */
    public void mainThread(Runnable runnable) {
        // A new Handler on the main Looper is made per call; the runnable runs later on the UI
        // thread, not before this returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * 构造函数
     */
    private ThreadPoolExecutors() {
        cachedThreadPool = Executors.newCachedThreadPool();
        fixedThreadPool = Executors.newFixedThreadPool(3);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        scheduledThreadPool = Executors.newScheduledThreadPool(5);

        //定时器，3秒后执行
        scheduledThreadPool.schedule(new Runnable() {
            public void run() {
                System.out.println("delay 3 seconds");
            }
        }, 3, TimeUnit.SECONDS);
    }

    /** 获取ThreadPoolExecutors实例 */
    public static ThreadPoolExecutors getInstance() {
        // The check is repeated inside the lock so that two threads racing here build only one
        // instance.
        if (executors == null) {
            synchronized (ThreadPoolExecutors.class) {
                if (executors == null) {
                    executors = new ThreadPoolExecutors();
                }
            }
        }
        return executors;
    }

    /** 线程池，可临时创建、空闲则回收，通用程度较高 */
    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }

    /**
     * Replacing a pool does not shut down the old one.
     */
    public void setCachedThreadPool(ExecutorService cachedThreadPool) {
        this.cachedThreadPool = cachedThreadPool;
    }

    /** 固定大小的线程池 */
    public ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }

    public void setFixedThreadPool(ExecutorService fixedThreadPool) {
        this.fixedThreadPool = fixedThreadPool;
    }

    /** 单线程的线程池 */
    public ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public void setSingleThreadExecutor(ExecutorService singleThreadExecutor) {
        this.singleThreadExecutor = singleThreadExecutor;
    }

    /** 支持定时以及周期性任务执行的线程池 */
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
