/*
 * Shared key for the activity start flag in ParameterManager.
 */
package com.dh.usdk.interactive.unity;

public class Constants {
    public static String INTENT_ACTIVITY_FLAG = "intent_activity_flag";
}
