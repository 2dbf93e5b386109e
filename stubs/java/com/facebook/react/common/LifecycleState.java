/*
 * Stand-in for React Native (com.facebook.react), whose JS engine and renderer are native
 * libraries that cannot load here: only what the customer-service window calls.
 */
package com.facebook.react.common;

/** Where the host activity stands when the instance manager is built. */
public enum LifecycleState {
    /**
     * Only BEFORE_RESUME here; React Native also has BEFORE_CREATE and RESUMED.
     */
    BEFORE_RESUME
}
