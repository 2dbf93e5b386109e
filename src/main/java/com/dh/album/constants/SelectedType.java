/*
 * Three selection kinds, NONE, IMAGE and VIDEO, with no further state.
 */
package com.dh.album.constants;

public enum SelectedType {
    NONE,
    IMAGE,
    VIDEO,
}
