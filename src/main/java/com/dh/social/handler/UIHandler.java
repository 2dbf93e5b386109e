/*
 * Handler that holds its target only through a WeakReference, so queued messages don't keep the
 * target alive; getReferent returns null once it is collected.
 */
package com.dh.social.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class UIHandler<T> extends Handler {

    protected WeakReference<T> referent;

    public UIHandler(T t) {
        referent = new WeakReference<>(t);
    }

    public T getReferent() {
        if (referent != null) {
            return referent.get();
        }
        return null;
    }
}
