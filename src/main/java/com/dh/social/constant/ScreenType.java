/*
 * Two screen orientations, declared as the lowercase enum constants portrait and landscape.
 */
package com.dh.social.constant;

public enum  ScreenType {
    portrait,
    landscape
}
