/*
 * Android Handler that holds its target only through a weak reference, so getReferent returns null
 * once it is collected.
 */
package com.dh.album.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * UI显示对象使用弱引用持有
 */
public class UIHandler<T> extends Handler {
    protected WeakReference<T> referent;

    public UIHandler(T referent) {
        this.referent = new WeakReference<T>(referent);
    }

    public T getReferent() {
        return referent != null ? referent.get() : null;
    }
}
