/*
 * Stand-in for React Native (com.facebook.react), whose JS engine and renderer are native
 * libraries that cannot load here: only what the customer-service window calls.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    /** Whether this module may take the place of one registered before it under the same name. */
    boolean canOverrideExistingModule();
}
