/*
 * Callback contract for reporting album initialization status and the URIs the user picked.
 */
package com.dh.album;

import android.net.Uri;

import com.dh.album.constants.SelectedType;

import java.util.List;

public interface AlbumListener {
    void initFinished(int state, String errormsg);
    void onResult(int resultCode, SelectedType callbackUsed, List<Uri> data);
}
